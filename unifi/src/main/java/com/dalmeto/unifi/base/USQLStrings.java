/*
 * Holds SQL text as shared constants. Statements prefixed PS_ carry ? placeholders, which must be
 * bound in the order they appear. Statements prefixed SQL_ take no parameters.
 */
package com.dalmeto.unifi.base;

public class USQLStrings
{

	public static final String copyright = "Licensed Materials -- Property of Examplesoft\n" +
        "(c) Copyright Examplesoft 2007, 2014\n" +
        "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

	/**
	 * The private constructor stops instantiation, so the class only serves its static fields.
	 */
	private USQLStrings()
	{
	}

	/**
	 * Joins component, component-role and state rows on application, state and component name.
	 * Bind the application name first and the state name second. A component linked to several
	 * roles returns one row per role, and all rows come sorted by component name.
	 */
	public static final String PS_GET_DYNAMIC_COMPS =
            "SELECT"
                + " T1.COMPONENT_NAME, T1.COMPONENT_TYPE, T1.TEXT_TEMPLATE, T2.ROLE_NAME,"
                + " T3.U_MERGE_TYPE"
            + " FROM"
                + " UCOMPONENT T1, USTCOMPONENTROLE T2, USTATE T3"
            + " WHERE"
                + " T1.APPLICATION_NAME = T2.APPLICATION_NAME"
                + " AND T2.APPLICATION_NAME = T3.APPLICATION_NAME"
                + " AND T2.STATE_NAME = T3.STATE_NAME"
                + " AND T1.COMPONENT_NAME = T2.COMPONENT_NAME"
                + " AND T2.APPLICATION_NAME = ?"
                + " AND T2.STATE_NAME = ? ORDER BY T1.COMPONENT_NAME";

	/**
	 * Same join and the same two parameters as PS_GET_DYNAMIC_COMPS, plus the filter U_DYNAMIC =
	 * 'N'. For equal inputs it returns a subset of that query's rows.
	 */
	public static final String PS_GET_STATIC_COMPS =
            "SELECT "
                + "T1.COMPONENT_NAME, T1.COMPONENT_TYPE, T1.TEXT_TEMPLATE, T2.ROLE_NAME,"
                + " T3.U_MERGE_TYPE"
            + " FROM "
                + "UCOMPONENT T1, USTCOMPONENTROLE T2, USTATE T3"
            + " WHERE"
                + " T1.APPLICATION_NAME = T2.APPLICATION_NAME"
                + " AND T2.APPLICATION_NAME = T3.APPLICATION_NAME"
                + " AND T2.STATE_NAME = T3.STATE_NAME"
                + " AND T1.COMPONENT_NAME = T2.COMPONENT_NAME"
                + " AND T2.APPLICATION_NAME = ?"
                + " AND T2.STATE_NAME = ?"
                + " AND T1.U_DYNAMIC = 'N'"
            + " ORDER BY T1.COMPONENT_NAME";

	/**
	 * Takes four parameters in this order: application, state, flavour, locale. FLAVOUR_NAME and
	 * LOCALE are unqualified and resolve against the one table. The descending sort on the parent
	 * window name decides which row a caller meets first.
	 */
	public static final String PS_GET_WINDOW =
            "SELECT"
               + " T1.RESULT_ID, T1.WINDOW_NAME"
            + " FROM"
               + " UCONTENTWINDOW T1"
            + " WHERE"
               + " T1.APPLICATION_NAME = ?"
               + " AND T1.STATE_NAME = ? AND FLAVOUR_NAME = ? AND LOCALE = ?"
            + " ORDER BY T1.PARENT_WINDOW_NAME DESC";

        public static final String SQL_GET_SECURED_APPS =
            "SELECT T1.APPLICATION_NAME FROM UAPPLICATION T1"
                + " WHERE T1.U_SECURED = 'Y'";

        public static final String SQL_GET_SECURED_STATES =
            "SELECT T1.STATE_NAME FROM USTATE T1"
                + " WHERE T1.U_SECURED = 'Y'";

        /**
         * Like PS_GET_DYNAMIC_COMPS but without the state table. It returns four columns with no
         * merge type, and it takes the same two parameters.
         */
        public static final String PS_GET_DYNAMIC_COMPS_INFO =
            "SELECT"
                + " T1.COMPONENT_NAME, T1.COMPONENT_TYPE, T1.TEXT_TEMPLATE, T2.ROLE_NAME"
            + " FROM"
                + " UCOMPONENT T1, USTCOMPONENTROLE T2"
            + " WHERE"
                + " T1.APPLICATION_NAME = T2.APPLICATION_NAME"
                + " AND T1.COMPONENT_NAME = T2.COMPONENT_NAME"
                + " AND T2.APPLICATION_NAME = ?"
                + " AND T2.STATE_NAME = ? ORDER BY T1.COMPONENT_NAME";

        /**
         * The left join keeps dictionary entries that have no tag, giving U_TAGVALUE as null. An
         * entry with several tags repeats once per tag. The single parameter is the locale.
         */
        public static final String PS_UDICTIONARY_SELECT_BY_LOCALE =
            "SELECT T1.U_DICTIONARYNAME, T1.U_DICTIONARYVALUE, T2.U_TAGVALUE FROM UDICTIONARY T1 "
                + "LEFT JOIN UTAGDICTIONARY T2 ON T1.U_DICTIONARYNAME = T2.U_DICTIONARYNAME "
                + "WHERE T1.LOCALE = ?";
}
