package com.DALRAFEN.iLearnservice;

/**
 * MSPINs of the users in stubs/server/data.json, by the branch each one takes.
 */
public final class Users {
	/** Channel 1, registered and reverified: courses, assessments, certificates, notifications. */
	public static final String CHANNEL_1 = "100001";
	/** Not registered, registration not skipped: face registration first. */
	public static final String UNREGISTERED = "100002";
	/** Channel 2: sign-in stops after single sign-on. */
	public static final String CHANNEL_2 = "100003";
	/** Designation STR; attendance without face check. */
	public static final String STR = "100004";
	/** Expressions instead of attendance; monthly re-verification due; nothing listed. */
	public static final String EXPRESSION = "100005";
	/** Channel 3. */
	public static final String CHANNEL_OTHER = "100006";
	/** Not registered, registration skipped. */
	public static final String SKIPS_REGISTRATION = "100007";
	/** Deactivated: logged out with the server's message. */
	public static final String DEACTIVATED = "100008";
	/** Known to nobody. */
	public static final String UNKNOWN = "999999";

	private Users() {
	}
}
