/*
 * Names six meta info kinds; each Javadoc number equals the constant's ordinal.
 */
package cs.b2b.beluga.common.datahandle;

public enum MetaInfoType {

	/**
	 * 0
	 */
	Nil,
	/**
	 * 1
	 */
	Macro,

	/**
	 * 2
	 */
	NoOutput,

	/**
	 * 3
	 */
	PromoteAndNotOutput,

	/**
	 * 4
	 */
	Promote,

	/**
	 * 5
	 */
	Bizkey
}
