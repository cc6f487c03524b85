package cs.b2b.beluga.common.datahandle;

/**
 * What a transaction envelope does when one of its transactions fails validation. Nil means not
 * set.
 */
public enum DataEnvelopeBehavior {
	Nil,
	FailCompleteMessage,
	IgnoreProblematicTransactions
}
