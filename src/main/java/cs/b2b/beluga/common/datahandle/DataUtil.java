/*
 * Static helpers for delimited EDI text. They turn configuration words into MetaInfoType and
 * ElementValueDataType values, check element text against those types, and strip redundant zeros
 * from values for output. Delimiters arrive as notations such as "0x27 0x0d 0x0a", which
 * decodeDelimiter turns into literal characters. Fixed placeholder tokens stand in for delimiter
 * or escape characters inside data, so a value can be split without breaking on them and restored
 * afterwards. splitByKeyAndWrapChar cuts a line into fields while honouring wrap characters, and
 * splitStructureLine cuts brace-nested text into balanced sections; the only shared state is the
 * four placeholder constants, and every method except removeHexChar is static.
 */
package cs.b2b.beluga.common.datahandle;

import java.util.ArrayList;
import java.util.List;

public class DataUtil {
	
	/**
	 * Matches case-insensitively against five exact words; null or any other word gives Nil, so
	 * "promote" yields Promote but "Promote " with a trailing space yields Nil.
	 */
	public static MetaInfoType getMetaInfoType(String type) {
		MetaInfoType ret = MetaInfoType.Nil;
		if(type!=null) {
			if(type.equalsIgnoreCase("Macro")) { ret = MetaInfoType.Macro; }
			else if(type.equalsIgnoreCase("NoOutput")) { ret = MetaInfoType.NoOutput; }
			else
			if(type.equalsIgnoreCase("PromoteAndNotOutput")) { ret = MetaInfoType.PromoteAndNotOutput; }
			else if(type.equalsIgnoreCase("Promote")) { ret = MetaInfoType.Promote; }
			else if(type.equalsIgnoreCase("Bizkey")) { ret = MetaInfoType.Bizkey; }
			
		}
		return ret;
	}
	
	
	/**
	 * "Integer" is treated the same as "Numeric". A null element, a blank word or an unrecognised
	 * word such as "Text" leaves the element's current valDataType untouched rather than resetting
	 * it.
	 */
	public static void setElementValueDataType(Element element,String valDataType) {
		
		if(element==null||isEmpty(valDataType)) { return; }
		if(valDataType.equalsIgnoreCase("Numeric")||valDataType.equalsIgnoreCase("Integer")) {
			element.valDataType=ElementValueDataType.Numeric;
		}
		else if(valDataType.equalsIgnoreCase("Decimal")) {
			element.valDataType=ElementValueDataType.Decimal;
		}
		else if(valDataType.equalsIgnoreCase("N0")) {
			element.valDataType=ElementValueDataType.N0;
		}
		else if(valDataType.equalsIgnoreCase("N1")) {
			element.valDataType=ElementValueDataType.N1;
		}
		else if(valDataType.equalsIgnoreCase("N2")) {
			element.valDataType=ElementValueDataType.N2;
		}
		else if(valDataType.equalsIgnoreCase("N3")) {
			element.valDataType=ElementValueDataType.N3;
		}
		else if(valDataType.equalsIgnoreCase("N4")) {
			element.valDataType=ElementValueDataType.N4;
		}
		else if(valDataType.equalsIgnoreCase("N5")) {
			element.valDataType=ElementValueDataType.N5;
		}
		else if(valDataType.equalsIgnoreCase("N6")) {
			element.valDataType=ElementValueDataType.N6;
		}
		else if(valDataType.equalsIgnoreCase("N7")) {
			element.valDataType=ElementValueDataType.N7;
		}
		else if(valDataType.equalsIgnoreCase("N8")) {
			element.valDataType=ElementValueDataType.N8;
		}
		else if(valDataType.equalsIgnoreCase("N9")) {
			element.valDataType=ElementValueDataType.N9;
		}
		
		
	}
	
	
	/**
	 * True for Numeric and N0 through N9 only; Decimal, any other type and null all give false.
	 */
	public static boolean isNumericType(ElementValueDataType etype) {
		if(etype==ElementValueDataType.Numeric||
		   etype==ElementValueDataType.N0||
		   etype==ElementValueDataType.N1||
		   etype==ElementValueDataType.N2||
		   etype==ElementValueDataType.N3||
		   etype==ElementValueDataType.N4||
		   etype==ElementValueDataType.N5||
		   etype==ElementValueDataType.N6||
		   etype==ElementValueDataType.N7||
		   etype==ElementValueDataType.N8||
		   etype==ElementValueDataType.N9) {
			return true; 
		}else { return false; }
		
	}
	
	/**
	 * Placeholder tokens for a delimiter or escape character occurring as data:
	 * decodeEscapeCharValue swaps them for the bare character, escapeCharValueToOriginEDIValue for
	 * the escape-prefixed form.
	 */
	public static final String EscapeDelimiterRecord = "##RECORD_DELIMITER##";
	public static final String EscapeDelimiterElement = "##ELEMENT_DELIMITER##";
	public static final String EscapeDelimiterSubelement = "##SUB_ELEMENT_DELIMITER##";
	public static final String EscapeEscapeString = "##ESCAPE_ESCAPE##";

	
	/**
	 * A token is replaced only when its matching argument is non-null, so a null delimiter leaves
	 * its token in the text; a null str comes back as null. Example: "A##ELEMENT_DELIMITER##B"
	 * with element delimiter "+" gives "A+B".
	 */
	public static String decodeEscapeCharValue(String str, String recordDelimiter, String elementDelimiter, String subeleDelimiter, String escapeChar) {
		if(str==null) { return str; }
		String ret = str;
		
		if(recordDelimiter!=null && ret.contains(EscapeDelimiterRecord)) {
			ret = ret.replace(EscapeDelimiterRecord, recordDelimiter);
		}
		if(elementDelimiter!=null && ret.contains(EscapeDelimiterElement)) {
			ret = ret.replace(EscapeDelimiterElement, elementDelimiter);
		}
		if(subeleDelimiter!=null && ret.contains(EscapeDelimiterSubelement)) {
			ret = ret.replace(EscapeDelimiterSubelement, subeleDelimiter);
		}
		if(escapeChar!=null && ret.contains(EscapeEscapeString)) {
			ret = ret.replace(EscapeEscapeString, escapeChar);
		}
		
		return ret;
	}
	
	/**
	 * Same scan as decodeEscapeCharValue, but each token becomes escapeChar followed by the
	 * character: with escape "?" and element delimiter "+", "A##ELEMENT_DELIMITER##B" gives
	 * "A?+B", and the escape token becomes "??".
	 */
	public static String escapeCharValueToOriginEDIValue(String str, String recordDelimiter, String elementDelimiter, String subeleDelimiter, String escapeChar) {
		if(str==null) { return str; }
		String ret = str;
		if(recordDelimiter!=null && ret.contains(EscapeDelimiterRecord)) {
			ret = ret.replace(EscapeDelimiterRecord, escapeChar + recordDelimiter);
		}
		if(elementDelimiter!=null && ret.contains(EscapeDelimiterElement)) {
			ret = ret.replace(EscapeDelimiterElement, escapeChar + elementDelimiter);
		}
		if(subeleDelimiter!=null && ret.contains(EscapeDelimiterSubelement)) {
			ret = ret.replace(EscapeDelimiterSubelement, escapeChar + subeleDelimiter);
		}
		if(escapeChar!=null && ret.contains(EscapeEscapeString)) {
			ret = ret.replace(EscapeEscapeString, escapeChar + escapeChar);
		}
		return ret;
	}
	
	/**
	 * Nouse and null or empty text always pass. Numeric and N0 to N9 are checked as signed whole
	 * numbers, so "1.5" fails for N2; Decimal allows a point; any other type, null included, fails
	 * for non-empty text.
	 */
	public static boolean isValidElementDataType(String str,ElementValueDataType dt) {
		if(dt==ElementValueDataType.Nouse) { return true; }
		if(str==null||str.length()==0) { return true; }
		boolean ret = false;
		if(dt==ElementValueDataType.Decimal) {
			ret = isDecimal(str);
		}
		else
		if(dt==ElementValueDataType.Numeric) {
			ret = isNumberic(str);
		}
		else
		if(dt==ElementValueDataType.N0||			
		   dt==ElementValueDataType.N1||
		   dt==ElementValueDataType.N2||
		   dt==ElementValueDataType.N3||
		   dt==ElementValueDataType.N4||
		   dt==ElementValueDataType.N5||
		   dt==ElementValueDataType.N6||
		   dt==ElementValueDataType.N7||
		   dt==ElementValueDataType.N8||
		   dt==ElementValueDataType.N9) {
			ret = isNumberic(str);
		} 
				
		
		return ret;
	}
	
	/**
	 * The pattern takes an optional sign then a run of digits and points, and a second point is
	 * rejected below, so "-.5", "5." and "+12.30" pass while "1.2.3", "1e5" and " 12" fail, since
	 * matches needs the whole string to fit.
	 */
	public static boolean isDecimal(String s) {
		if(s==null||s.trim().length()==0) { return false; }
		String rule="(-|\\+)?([0-9]|\\.)+([0-9]+)?";
		
		if(s.matches(rule)) {
			// more than one decimal point is not a valid decimal
			if(s.contains(".")&&s.indexOf(".")!=s.lastIndexOf(".")) { return false; }
			return true;
		}else{return false;}
	}
	
	/**
	 * Whole-string match of an optional sign and at least one digit, with no length limit: "+007"
	 * passes, "1.0", "12 " and "1,000" fail.
	 */
	public static boolean isNumberic(String s) {
		if(s==null||s.trim().length()==0) { return false; }
		String rule="(-|\\+)?([0-9]+)";
		if(s.matches(rule)) {
			return true;
		}else {return false;}
	}
	

	/**
	 * Caps the text at 10 characters, 11 with a leading sign; a sign is accepted only first and
	 * never alone, and every other character must be a digit in the radix, so isInteger("ff", 16)
	 * is true and isInteger("-", 10) is false.
	 */
	public static boolean isInteger(String s, int radix) {
		if(s==null||s.trim().length()==0) { return false; }
		if((s.startsWith("-")||s.startsWith("+"))&&s.length()>11) { return false; }
		if((!s.startsWith("-")&&!s.startsWith("+"))&&s.length()>10) { return false; } 
		for(int i=0; i<s.length(); i++) {
			if(i == 0 && (s.charAt(i) == '-'||s.charAt(i) == '+')){
				if(s.length() == 1) {
					return false;
				}
				else { continue; }
			}
			if(Character.digit(s.charAt(i),radix) < 0) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Whitespace-only text counts as empty, the same rule isNotEmpty negates.
	 */
	public static boolean isEmpty(String s) {
		if(s==null||s.trim().length()==0) { return true; }
		return false;
	}
	public static boolean isNotEmpty(String s) {
		if(s==null||s.trim().length()==0) { return false; }
		return true;
	}
	
	
	/**
	 * Splitting with limit -1 keeps trailing empty pieces so a match at the very end still counts:
	 * count("a{b{", "{") splits into "a", "b", "" and returns 2. The keyword is read as a regular
	 * expression once splitCharEncode has escaped it.
	 */
	public static int count(String str,String keyWord) {
		keyWord = splitCharEncode(keyWord);
		String[] _tmps = str.split(keyWord, -1);
		return _tmps.length-1;
	}
	
	/**
	 * Hops from delimiter to delimiter; the do-while also counts the piece after the last one, so
	 * n delimiters give n+1. Example: "A'B'" from 0 with "'" finds positions 1 and 3, then none,
	 * returning 3. A startPoint at or past the end returns 0.
	 */
	public static int recordCount(String str,int startPoint,String recordDelimiter) {
		if(startPoint>=str.length()) { return 0; }
		int totalCount = 0;
		int nextPoint = 0;
		do {
			nextPoint = str.indexOf(recordDelimiter,startPoint);
			totalCount++;
			startPoint = nextPoint+recordDelimiter.length();
		} while(nextPoint>=0);
		return totalCount;
	}
	
	/**
	 * Ceiling division of the characters after startPoint: 25 characters with recordLength 10 give
	 * 2 full records plus a partial one, so 3. A recordLength of zero throws ArithmeticException.
	 */
	public static int recordCountByLength(String str,int startPoint,int recordLength) {
		if(startPoint>=str.length()) { return 0; }
		int totalCount = 0;
		int strLen = str.length()-startPoint;
		totalCount = strLen/recordLength;
		if(strLen%recordLength!=0) { totalCount++; }
		return totalCount;
	}
	/**
	 * Keeps codes 10, 13 and 32 to 126, drops tabs, and writes replacement for every other
	 * character, codes 127 and above included: a, tab, b, code 1 with "?" gives "ab?". Blank
	 * input, even tabs only, is returned as is. Being an instance method, it needs a DataUtil
	 * object.
	 */
	public String removeHexChar(String str,String replacement) {
		if(str==null||str.trim().length()==0) { return str; }
		int intLen = str.length();
		StringBuilder sb	= new StringBuilder();
		for(int i = 0;i<intLen;i++)
		{
			char chr = str.charAt(i);
			// keep printable characters, drop tabs, replace other control characters
			if(chr>9 && 
				(11>chr || chr>12 ) &&
				(14>chr || chr>31) &&
				127>chr )
			{
				sb.append(chr);
			}else {
				if(chr!=9) {
					sb.append(replacement);
				}
			}
		 
		}
		return sb.toString();
		
	}
	
	/**
	 * Matching is case-insensitive and ignores surrounding whitespace, except that a lone space is
	 * left untrimmed; anything unrecognised, that space included, returns the original str.
	 * Example: " 0X27 0x0D 0x0a" becomes "0x27 0x0d 0x0a" and returns an apostrophe followed by CR
	 * LF.
	 */
	public static String decodeDelimiter(String str) {
		if(str==null||str.length()==0) { return str; }
		
		String ret = str;
		String strLowerCase = str.toLowerCase();
		if(!strLowerCase.equals(" ")) { strLowerCase = strLowerCase.trim(); }
		
		if(strLowerCase.equals("0x27 0x0d 0x0a")) { ret = "'\r\n";}
		if(strLowerCase.equals("0x7e 0x0d 0x0a")) { ret = "~\r\n";}
		if(strLowerCase.equals("&quot;")) { ret = "\""; } else
		if(strLowerCase.equals("0x09")) { ret = "\t"; }else 
		if(strLowerCase.equals("0x27")) { ret = "'"; } else
		if(strLowerCase.equals("0x27 0x0a")) { ret = "'\n"; }else
		if(strLowerCase.equals("0x0d 0x0a")) { ret = "\r\n"; }else
		if(strLowerCase.equals("0x0a")) { ret = "\n"; }else
		if(strLowerCase.equals("0x7e")) { ret = "~"; }else
		if(strLowerCase.equals("0x7e 0x0a")) { ret = "~\n"; }else
		if(strLowerCase.equals("0x20")) { ret = " "; }else
		if(strLowerCase.contains("0x15")){
			// Only the exact forms, alone or followed by CR LF or LF, become the character with
			// code 21, and the block below does the same for code 63; other text containing these
			// codes comes back unchanged.
			if(strLowerCase.equals("0x15")) { char cc = 21; ret = String.valueOf(cc); }else
			if(strLowerCase.equals("0x15 0x0d 0x0a")) { char cc = 21; ret = String.valueOf(cc)+"\r\n"; }else
			if(strLowerCase.equals("0x15 0x0a")) { char cc = 21; ret = String.valueOf(cc)+"\n"; }
			
		}
		
		if(strLowerCase.contains("0x3f")){
			if(strLowerCase.equals("0x3f")) { char cc = 63; ret = String.valueOf(cc); }else
			if(strLowerCase.equals("0x3f 0x0d 0x0a")) { char cc = 63; ret = String.valueOf(cc)+"\r\n"; }else
			if(strLowerCase.equals("0x3f 0x0a")) { char cc = 63; ret = String.valueOf(cc)+"\n"; }
			
		}
		
		return ret;
	}
	/**
	 * Behaves exactly like decodeDelimiter, whose own guard already covers null and empty text.
	 */
	public static String decodeHex(String str) {
		if(str==null||str.length()==0) { return str; }
		return decodeDelimiter(str);
	}
	
	/**
	 * Reverses part of decodeDelimiter. Forms it accepts but this lacks, such as "~\n", a space or
	 * codes 21 and 63, are returned unchanged, so the round trip holds only for the characters
	 * listed here.
	 */
	public static String encodeUIFDelimiter(String str) {
		if(str==null||str.length()==0) { return str; }
		String ret = str;
		if(str.toLowerCase().equals("'\r\n")) { ret = "0x27 0x0d 0x0a";}
		if(str.toLowerCase().equals("~\r\n")) { ret = "0x7e 0x0d 0x0a";}
		if(str.toLowerCase().equals("\"")) { ret = "&quot;"; } else
		if(str.toLowerCase().equals("\t")) { ret = "0x09"; }else 
		if(str.toLowerCase().equals("'")) { ret = "0x27"; } else
		if(str.toLowerCase().equals("'\n")) { ret = "0x27 0x0a"; }else
		if(str.toLowerCase().equals("\r\n")) { ret = "0x0d 0x0a"; }else
		if(str.toLowerCase().equals("\n")) { ret = "0x0a"; }else
		if(str.toLowerCase().equals("~")) { ret = "0x7e"; }
		
		return ret;
	}
	
	/**
	 * decode mapping rule tag name or value
	 */
	public static String decodeTagValue(String str) {
		if(str==null||str.length()==0) { return str; }
		String ret = str;
		// The pattern holds no regex metacharacters, so replaceAll acts as a plain replace of
		// every occurrence.
		if(ret.contains("&quot;")) {
			ret = ret.replaceAll("&quot;","\"");
		}
		
		return ret;
	}

	/**
	 * Hides escaped delimiters behind markers so a later split on the raw delimiter does not break
	 * inside a value: with escape "?" and element delimiter "+", "A?+B+C" becomes
	 * "A$escape_Element_Delimiter$B+C". A blank escapeChar returns the text untouched; blank
	 * delimiters are skipped.
	 */
	public static String escapeEncode(String str,String escapeChar,String segmentDelimiter,String elementDelimiter,String subElementDelimiter) {
		
		String ret = str;
		if(isEmpty(escapeChar)) { return ret; }
		if(isNotEmpty(segmentDelimiter)) { ret = ret.replace(escapeChar + segmentDelimiter, "$escape_Segment_Delimiter$") ; }
		if(isNotEmpty(elementDelimiter)) { ret = ret.replace(escapeChar + elementDelimiter, "$escape_Element_Delimiter$") ; }
		if(isNotEmpty(subElementDelimiter)) { ret = ret.replace(escapeChar + subElementDelimiter, "$escape_SubElement_Delimiter$") ; }
		return ret;
		
	}
	/**
	 * Turns escapeEncode's markers into the bare delimiter, dropping the escape char:
	 * "A$escape_Element_Delimiter$B" with "+" gives "A+B". A blank escapeChar returns the text
	 * with any markers still in it.
	 */
	public static String escapeDecodeToNormal(String str,String escapeChar,String segmentDelimiter,String elementDelimiter,String subElementDelimiter) {
		
		String ret = str;
		if(isEmpty(escapeChar)) { return ret; }
		
		if(isNotEmpty(segmentDelimiter)) { ret = ret.replace("$escape_Segment_Delimiter$", segmentDelimiter) ; }
		if(isNotEmpty(elementDelimiter)) { ret = ret.replace("$escape_Element_Delimiter$", elementDelimiter) ; }
		if(isNotEmpty(subElementDelimiter)) { ret = ret.replace("$escape_SubElement_Delimiter$", subElementDelimiter) ; }
		
		return ret;
		
	}
	
	/**
	 * Backslash-prefixes the seven listed characters so String.split reads them literally; any
	 * other string, such as "?" or "(", is used unchanged as a regular expression.
	 */
	public static String splitCharEncode(String str) {
		if(str.equals("+") || 
			str.equals("|") || 
			str.equals("*") ||
			str.equals("^") ||
			str.equals(".") ||
			str.equals("\\") ||
			str.equals("{")
		) {
			return "\\" + str;
		}
		else {
			return str;
		}
	}
	
	
	/**
	 * Splits on the literal keyWord via indexOf, while a field opening with wrapChar runs to the
	 * next wrapChar across keywords and keeps both wrap characters; a doubled wrap char inside is
	 * a literal. With "," and a double quote, x,"a""b",y gives x, then "a"b" with its outer
	 * quotes, then y. Consecutive keywords give empty fields, so "a," gives "a" and "".
	 */
	public static String[] splitByKeyAndWrapChar(String str,String keyWord,String wrapChar) throws Exception {
		if(!str.contains(keyWord)) { return new String[] { str }; }
		
		wrapChar = isEmpty(wrapChar)?"":wrapChar.trim(); 
		List<String> retList = new ArrayList<String>();
		// The loop strips one keyword before reading each field, so without this a leading empty
		// field would be lost.
		if(str.startsWith(keyWord)) {
			retList.add("");
		}
		
		String _tmp="";
		String escapWrapCharIsContent = wrapChar + wrapChar;
		String escapWrapCharReplacement = "<wrap_char_replacement>";
		
		boolean isNeedReplaceEscapChar = wrapChar!=null&&wrapChar.length()>0&&str.contains(escapWrapCharIsContent);
		if(isNeedReplaceEscapChar) {
			str = str.replaceAll(escapWrapCharIsContent, escapWrapCharReplacement);
		}
		
		while(str.length()>0) {
			
			if(str.startsWith(keyWord)) {
				str = str.substring(keyWord.length());
			}
			
			// When a field's content begins with a doubled wrap char, the pass above pairs the
			// opening wrap char instead, so it is moved back in front of the markers: """x" came
			// out as marker + "x" and is read as " + marker + x", and """" (one literal wrap
			// char) came out as two markers and is read as " + marker + ".
			int markersEnd = 0;
			while(isNeedReplaceEscapChar && str.startsWith(escapWrapCharReplacement, markersEnd)) {
				markersEnd += escapWrapCharReplacement.length();
			}
			if(markersEnd>0 && str.startsWith(wrapChar, markersEnd)) {
				str = wrapChar + str.substring(0, markersEnd) + str.substring(markersEnd + wrapChar.length());
			}else if(markersEnd>escapWrapCharReplacement.length() && (markersEnd==str.length() || str.startsWith(keyWord, markersEnd))) {
				str = wrapChar + str.substring(escapWrapCharReplacement.length(), markersEnd) + wrapChar + str.substring(markersEnd);
			}
			
			// A wrapped field ends at the next wrap char; an opening wrap with none after it
			// throws, naming the rest of the line.
			if(wrapChar.length()>0&&str.startsWith(wrapChar)) {
				int nextWrapCharPos = str.indexOf(wrapChar,wrapChar.length());
				if(nextWrapCharPos<0) {
					throw new Exception("unmatch wrap char for: "+str);
				}
				// Markers inside the field become a single wrap char again; getData can strip the
				// outer pair later.
				_tmp = str.substring(0,nextWrapCharPos+wrapChar.length());
				if(isNeedReplaceEscapChar) {
					_tmp = _tmp.replaceAll(escapWrapCharReplacement, wrapChar);
				}
				retList.add(_tmp);
				str = str.substring(nextWrapCharPos+wrapChar.length());
			}else {
				int nextDelimiterPos = str.indexOf(keyWord);
				_tmp = str;
				if(nextDelimiterPos>=0) {
					_tmp = str.substring(0,nextDelimiterPos);
					str = str.substring(nextDelimiterPos);
				}else {
					str = "";
				}
				
				// An empty wrapped field "" became a single marker and lands here; it yields an
				// empty string without quotes.
				if(_tmp.trim().equals(escapWrapCharReplacement)) { _tmp = ""; }
				retList.add(_tmp);
			}
		}
		
		return retList.toArray(new String[0]);
	}
	
	/**
	 * Splitting on "}" leaves each piece one closing brace short, so a section is complete once
	 * the "{" counted across its pieces equals the number of pieces, and each piece gets its "}"
	 * back. Example: "a{b}c{d{e}}" gives "a{b}" and "c{d{e}}"; text between sections starts the
	 * next one.
	 */
	public static String[] splitStructureLine(String str) throws Exception {
		
		List<String> retList = new ArrayList<String>();
		
		String[] strss = str.split("}");
		int cc;
		int balance = 0;
		int endCount = 0;
		String _fullSection = "";
		for(String s:strss){
			endCount++;
			cc = count(s,"{");
			balance += cc;
			if(balance == endCount) {
				_fullSection += s + "}";
				retList.add(_fullSection);
				balance = 0;
				endCount = 0;
				_fullSection = "";
			}else {
				_fullSection += s + "}";
			}
			// A section still unbalanced after 999 pieces is rejected with an exception.
			if(endCount>999) {
				throw new Exception("unmatch {}");
			}
		}
		
		// String.split drops trailing empty pieces, so closing braces at the very end vanish: the
		// loop sees only "c{d{e" with two opens against one piece, and this pads the missing "}".
		if(_fullSection.trim().length()>0) {
			while(balance-endCount>0) {
				_fullSection += "}";
				endCount++;
			}
			retList.add(_fullSection);
			balance = 0;
			endCount = 0;
			_fullSection = "";
		}
		
		return retList.toArray(new String[0]);
	}
	
	
		    /**
		     * ("AB", 4) gives "AB  " and ("ABCDE", 3) gives "ABC"; null counts as empty, and a len
		     * of zero or less returns s unchanged rather than cutting it.
		     */
		    public static String padRight(String s, int len) {
		    	 if(s==null) { s = ""; }
		         String  ret = "";
		         if(s.length()<=len||len<=0) {
		        	 ret = s;
		        	 while(ret.length()<len) {
			        	 ret += " ";
			         }
		        	 return ret;
		         }
		         ret = s.substring(0,len);
		         return ret;
		    }
		    
		    /**
		     * Removes one wrap char from each end only when both ends carry it, so the field "x"
		     * with its quotes gives x; a blank wrapChar or an unwrapped line is returned as is.
		     */
		    public static String getData(String line,String wrapChar) {
		    	if(isEmpty(wrapChar)) { return line; }
		    	if(line.startsWith(wrapChar)) {
		    		if(line.endsWith(wrapChar)) {
		    			line = line.substring(wrapChar.length(), line.length()-wrapChar.length());
		    		}
		    	}
		    	
		    	return line;
		    }
		    
		    /**
		     * Strips zeros ending the part after the first point: "12.500" becomes "12.5" and
		     * "12.000" becomes "12.", leaving the point for the caller. Text without a point, such
		     * as "100", is unchanged.
		     */
		    public static String removeDigitalEndingZero(String inputStr) {
		    	String ret = inputStr;
		    	if(inputStr!=null&&inputStr.contains(".")) {
		    		String digitalPart = inputStr.substring(inputStr.indexOf(".")+1);
		    		boolean isChanged = false;
		    		while(digitalPart.endsWith("0")) {
		    			digitalPart = digitalPart.substring(0, digitalPart.length()-1);
		    			isChanged = true;
		    		}
		    		if(isChanged) {
		    			ret = inputStr.substring(0,inputStr.indexOf(".")+1) + digitalPart;
		    		}
		    	}
		    	return ret;
		    }
		    
		    /**
		     * Applies only to non-envelope EDIFACT or X12 elements typed Decimal or Numeric. A
		     * leading "+" is dropped and "-" is set aside while zeros are stripped, then put back.
		     */
		    public static String formatElementValue(String val,Element element) {
		    	if(val==null||val.length()==0||element==null) { return val; }
		    	if(element.isEdiEnveopElement||!(element.isEdifact||element.isX12)) { return val; }
		    	
		    	String output = val;
		    	if(element.valDataType==ElementValueDataType.Decimal||element.valDataType==ElementValueDataType.Numeric) {
		    		if(output.startsWith("+"))
		    		{
		                output = output.substring(1);
		            }
		    		int keepMinLen = element.minLenValidate;
		    		if(keepMinLen<1) { keepMinLen=1; }
		    		String sign = "";
		    		if(output.startsWith("-")) { 
		    			sign = "-"; 
		    			output = output.substring(1);
		    		}
		    		int loopLimit = output.length();
		            for (int iloop = 0; iloop<loopLimit;iloop++) 
		            {
		            	if(element.valDataType==ElementValueDataType.Numeric) {
			                // Numeric drops leading zeros only while the text stays longer than
			                // minLenValidate, at least 1: "0042" with minimum 3 gives "042", "000"
			                // gives "0". Each pass removes one character or breaks, so the
			                // original length bounds the loop.
			                if (output.startsWith("0") && output.length() > keepMinLen)
			                {
			                    output = output.substring(1);
			                }
			                else
			                {
			                    break; // out of loop
			                }
		            	}else
		            	{
		            		// Decimal stops at "0." and at a single character: "007.50" becomes
		            		// "7.50" and "00.5" becomes "0.5".
		            		if (output.startsWith("0") && !output.startsWith("0.") && output.length() > 1)
		            		{
		            			output = output.substring(1);
		            		}
		            		else
		            		{
		            			break; // out of loop
		            		}
		            	}

		            }
		            if(sign.length()>0) {
		            	output = sign + output;
		            }
		    	}
		    	
		    	if(element.valDataType==ElementValueDataType.Decimal) {
		    		if(output.contains(".")) {
		    			// Adds the zero before a bare point; "-." arises because the sign was put
		    			// back above, so "-.50" becomes "-0.50", then "-0.5". A dangling point is
		    			// dropped afterwards, so "3.00" gives "3".
		    			if(output.startsWith(".")) {
			                output = "0" + output;
			            } 
			            else {
			            	if(output.startsWith("-.")) {
			            		output = "-0." + output.substring(2);
			            	}
			            }
		    			
		    			output = removeDigitalEndingZero(output);
		    			
		    			if(output.endsWith(".")) { output = output.substring(0,output.length()-1); }
		    		}
		    	}
		    	
		    	return output;
		    }
		    
		    /**
		     * Strips leading LF, CR LF, space and tab in any mix, at most 200 removals; a CR not
		     * followed by LF stops it. Example: CR LF, space, tab, "X" gives "X".
		     */
		    public static String removeLeadingLineFeedAndSpace(String str) {
		    	if(str==null||str.length()==0) { return str; }
		    	
		    	String ret = str;
		    	for(int ic=0;ic<200;ic++) {
		    		if(ret.startsWith("\n")) { ret = ret.substring(1);continue;}
		    		if(ret.startsWith("\r\n")) { ret = ret.substring(2);continue;}
		    		if(ret.startsWith(" ")) { ret = ret.substring(1);continue;}
		    		if(ret.startsWith("\t")) { ret = ret.substring(1);continue;}
		    		break;
		    	}
		    	
		    	return ret;
		    }
}
