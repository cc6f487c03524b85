/*
 * Holds the sender and receiver IDs and qualifiers, the message version and the message type
 * shared by a group of EDI orders. It also renders each ID list as one display string. All four
 * getAll methods follow the same rule: a null list gives an empty string and one entry gives that
 * entry bare. Two or more entries are joined by slashes inside square brackets.
 */
package cs.b2b.beluga.common.edi;

import java.util.List;

public class EdiBinding {
	/**
	 * ISA06、GS02(同一组订单中的值一致)
	 */
	public List<String> ediSenderIds = null;
	/**
	 * ISA05(同一组订单中的值一致)
	 */
	public List<String> ediSenderQualifierIds = null;
	/**
	 * ISA08、GS03(同一组订单中的值一致)
	 */
	public List<String> ediReceiverIds = null;
	/**
	 * ISA07(同一组订单中的值一致)
	 */
	public List<String> ediReceiverQualifierIds = null;
	/**
	 * 版本号(X12:GS8)
	 */
	public String messageVersion = null;
	/**
	 * 版本编码(X12:ISA12)
	 */
	public String messageVersionCode = null;
	/**
	 * 报文类型(X12:ST_01)
	 */
	public String messageId = null;
	public String edifactSyntaxVersion = null;
	public String edifactSyntaxIdentifier = null;
	
	/**
	 * A one-entry list returns its value without brackets, while for example the entries ZZ and 01
	 * give "[ZZ/01]".
	 */
	public String getAllSenderQualifier() {
		if(null == ediSenderQualifierIds) return "";
		if(ediSenderQualifierIds.size() == 1) {
			return ediSenderQualifierIds.get(0);			
		} else {
			StringBuilder sb = new StringBuilder();
			for(int i = 0; i < ediSenderQualifierIds.size(); ++i) {
				// The opening bracket is added only before the first entry and the closing one
				// only after the last. An empty list skips the loop and so returns an empty string
				// rather than "[]".
				if(i == 0) sb.append("[");
				sb.append(ediSenderQualifierIds.get(i));
				if(i < ediSenderQualifierIds.size() - 1) 
					sb.append("/");
				else 
					sb.append("]");
			}
			return sb.toString();
		}
	}
	
	/**
	 * Same format rules as getAllSenderQualifier, applied to the sender IDs; keep the four methods
	 * in step when changing one.
	 */
	public String getAllSenderId() {
		if(null == ediSenderIds) return "";
		if(ediSenderIds.size() == 1) {
			return ediSenderIds.get(0);			
		} else {
			StringBuilder sb = new StringBuilder();
			for(int i = 0; i < ediSenderIds.size(); ++i) {
				if(i == 0) sb.append("[");
				sb.append(ediSenderIds.get(i));
				if(i < ediSenderIds.size() - 1) 
					sb.append("/");
				else 
					sb.append("]");
			}
			return sb.toString();
		}
	}
	
	public String getAllReceiverQualifier() {
		if(null == ediReceiverQualifierIds) return "";
		if(ediReceiverQualifierIds.size() == 1) {
			return ediReceiverQualifierIds.get(0);			
		} else {
			StringBuilder sb = new StringBuilder();
			for(int i = 0; i < ediReceiverQualifierIds.size(); ++i) {
				if(i == 0) sb.append("[");
				sb.append(ediReceiverQualifierIds.get(i));
				if(i < ediReceiverQualifierIds.size() - 1) 
					sb.append("/");
				else 
					sb.append("]");
			}
			return sb.toString();
		}
	}
	
	public String getAllReceiverId() {
		if(null == ediReceiverIds) return "";
		if(ediReceiverIds.size() == 1) {
			return ediReceiverIds.get(0);			
		} else {
			StringBuilder sb = new StringBuilder();
			for(int i = 0; i < ediReceiverIds.size(); ++i) {
				if(i == 0) sb.append("[");
				sb.append(ediReceiverIds.get(i));
				if(i < ediReceiverIds.size() - 1) 
					sb.append("/");
				else 
					sb.append("]");
			}
			return sb.toString();
		}
	}
}
