/*
 * Maps the ending of a string, taken from the last occurrence of a decoded separator, to a result
 * string through a fixed lookup table. When nothing matches, it returns a decoded default. Every
 * key and value in the table is stored as hex text and passes through decrypt once, when the class
 * loads and the static table is built. lookupScheme only reads the table. It compares the
 * lowercased ending with the first column of each row and returns the second column of a match.
 */
package app.ui;

public final class SchemeMap {

	public static String lookupScheme(String url) {
		// The default result is used both when no separator is found and when no row matches.
		String ret = SchemeMap.decrypt("1d1515");
		// lastIndexOf takes the final separator, so only the last segment counts even when the
		// separator appears several times.
		int idx = url.lastIndexOf(SchemeMap.decrypt("19"));
		if (idx < 0)
			return ret;
		// The ending starts at the separator itself and includes it. For example, a separator at
		// index 5 in a 9-character string gives a 4-character ending. Because the ending is
		// lowercased, a key containing uppercase letters could never match.
		String code = url.substring(idx, url.length()).toLowerCase();
		if (code == null || "".equals(code))
			return ret;
		// The loop does not stop at the first match. If two rows share a key, the later row's
		// value is returned. Every row needs two elements, since index 1 is read on a match.
		for (int i = 0; i < table.length; i++)
			if (code.equals(table[i][0]))
				ret = table[i][1];
		return ret;
	}

	/**
	 * Each row is a key followed by its result, both decoded when the class loads. Rows with the
	 * same encoded value decode to the same result, so many keys share one result. The last row
	 * pairs an empty key with the default result. The array is public and its rows can be changed
	 * by any caller, which changes later lookups.
	 */
	public static final String[][] table = new String[][] {
			{ SchemeMap.decrypt("190d4407"), SchemeMap.decrypt("410f1d111a500c440710") },
			{ SchemeMap.decrypt("195f010b"), SchemeMap.decrypt(
							"5601100c151a12050d16115149081a5a5f1f1a060d161d5a4e0112181a1612585c03011b110f03") },
			{ SchemeMap.decrypt("195f0205"), SchemeMap.decrypt("410f1d111a504745500e4e5c0205") },
			{ SchemeMap.decrypt("195f070f"), SchemeMap.decrypt("410f1d111a504745500e150f1d111a") },
			{ SchemeMap.decrypt("195c1b17"),
					SchemeMap.decrypt("5601100c151a12050d161151501c070101494e171607141c") },
			{ SchemeMap.decrypt("195c1f0d"), SchemeMap.decrypt("5e141c16125a5d1f0d") },
			{ SchemeMap.decrypt("195d"), SchemeMap.decrypt("43010d1c4b4f0c1d1817") },
			{ SchemeMap.decrypt("195d1f1d0210"),
					SchemeMap.decrypt("5601100c151a12050d161151501c070101494e171607141c") },
			{ SchemeMap.decrypt("195d1c1118"), SchemeMap.decrypt("43010d1c4b4f0c1d1817") },
			{ SchemeMap.decrypt("195d0310"), SchemeMap.decrypt("43010d1c4b4f0c1d1817") },
			{ SchemeMap.decrypt("195a1b1c"),
					SchemeMap.decrypt("5601100c151a12050d161151520e14080d06") },
			{ SchemeMap.decrypt("195a1b1c0b"),
					SchemeMap.decrypt("5601100c151a12050d161151520e14080d06") },
			{ SchemeMap.decrypt("195b0d0d"),
					SchemeMap.decrypt("5601100c151a12050d161151501c070101494e171607141c") },
			{ SchemeMap.decrypt("19591e1f"), SchemeMap.decrypt("5e141c16125a581e1f") },
			{ SchemeMap.decrypt("1959030503"),
					SchemeMap.decrypt("5601100c151a12050d16115147455a030503") },
			{ SchemeMap.decrypt("19590d"),
					SchemeMap.decrypt("5601100c151a12050d16115147455a0d0309") },
			{ SchemeMap.decrypt("1956"), SchemeMap.decrypt("43010d1c4b4f0c1d1817") },
			{ SchemeMap.decrypt("19560c09"), SchemeMap.decrypt("43010d1c4b570c0911") },
			{ SchemeMap.decrypt("19560c0911"), SchemeMap.decrypt("43010d1c4b570c0911") },
			{ SchemeMap.decrypt("19541b03"), SchemeMap.decrypt(
							"5601100c151a12050d161151551b07075c5c03011b110f03") },
			{ SchemeMap.decrypt("19541b0707"), SchemeMap.decrypt("43010d1c4b4f0c1d1817") },
			{ SchemeMap.decrypt("19540a0512"), SchemeMap.decrypt("5e141c16125a550a0512") },
			{ SchemeMap.decrypt("19540a07"), SchemeMap.decrypt("5e141c16125a550a0512") },
			{ SchemeMap.decrypt("195409"),
					SchemeMap.decrypt("5601100c151a12050d1611514745571b07070200010b0914") },
			{ SchemeMap.decrypt("19521318"), SchemeMap.decrypt("43010d1c4b4f0c1d1817") },
			{ SchemeMap.decrypt("19534e56"),
					SchemeMap.decrypt("5604011d16504745500d051202170e") },
			{ SchemeMap.decrypt("19534945"), SchemeMap.decrypt("5604011d1650520d54455c511d0509") },
			{ SchemeMap.decrypt("19534946"), SchemeMap.decrypt("5604011d1650520d54455c511d0509") },
			{ SchemeMap.decrypt("19534954"), SchemeMap.decrypt("5604011d1650520d54455c511d0509") },
			{ SchemeMap.decrypt("19534951"),
					SchemeMap.decrypt("410f1d111a5049081a5a530d051202170e") },
			{ SchemeMap.decrypt("19534952"), SchemeMap.decrypt("410f1d111a504745504952") },
			{ SchemeMap.decrypt("19531209"),
					SchemeMap.decrypt("410f1d111a504e140c1a180f0d1418") },
			{ SchemeMap.decrypt("19530d52"),
					SchemeMap.decrypt("5604011d16504745500d0512") },
			{ SchemeMap.decrypt("19530d53"),
					SchemeMap.decrypt("5604011d16504745500d0512") },
			{ SchemeMap.decrypt("19530d54"), SchemeMap.decrypt("410f1d111a50520d54") },
			{ SchemeMap.decrypt("19530d03"), SchemeMap.decrypt(
							"5601100c151a12050d16115149081a5a530d0f170d0b505d1607160d1f1f1a120501") },
			{ SchemeMap.decrypt("19530d05"), SchemeMap.decrypt("410f1d111a50520d0512") },
			{ SchemeMap.decrypt("19530d0512"), SchemeMap.decrypt("410f1d111a50520d0512") },
			{ SchemeMap.decrypt("19530d07"), SchemeMap.decrypt("410f1d111a50520d0512") },
			{ SchemeMap.decrypt("19530d0743"), SchemeMap.decrypt("410f1d111a50520d54") },
			{ SchemeMap.decrypt("19530d0716"), SchemeMap.decrypt("5604011d1650520d0512") },
			{ SchemeMap.decrypt("19530e04"), SchemeMap.decrypt(
							"5601100c151a12050d16115149081a5a530e4e520a1108131014") },
			{ SchemeMap.decrypt("19511810"), SchemeMap.decrypt("5604011d1650501810") },
			{ SchemeMap.decrypt("194e0412"), SchemeMap.decrypt("5601100c151a12050d1611514f0412") },
			{ SchemeMap.decrypt("194e0e19"), SchemeMap.decrypt("5e141c16125a4f0e19") },
			{ SchemeMap.decrypt("194e1013"), SchemeMap.decrypt(
							"5601100c151a12050d16115149081a5a530e4e4d0f080207120f16170a") },
			{ SchemeMap.decrypt("194e1014"), SchemeMap.decrypt(
							"5601100c151a12050d16115149081a5a530e4e4d0f080207120f16170a") },
			{ SchemeMap.decrypt("194e120d0f"), SchemeMap.decrypt("43010d1c4b4f0c1d1817") },
			{ SchemeMap.decrypt("194c0303"), SchemeMap.decrypt(
							"5601100c151a12050d16115147454f03034f5e1c120d120706100611") },
			{ SchemeMap.decrypt("194c01"), SchemeMap.decrypt("43010d1c4b4f0c1d1817") },
			{ SchemeMap.decrypt("194c0f0b04"),
					SchemeMap.decrypt("5604011d165047454d0e534f07141d1d04011d16") },
			{ SchemeMap.decrypt("194c1602"), SchemeMap.decrypt("5601100c151a12050d1611514d1602") },
			{ SchemeMap.decrypt("194d0b"), SchemeMap.decrypt("43010d1c4b4f0c1d1817") },
			{ SchemeMap.decrypt("194a0503"), SchemeMap.decrypt("5601100c151a12050d1611514745490503") },
			{ SchemeMap.decrypt("194a030d"),
					SchemeMap.decrypt("5601100c151a12050d16115147455e1c120d120706100611") },
			{ SchemeMap.decrypt("194a1c1c"), SchemeMap.decrypt("43010d1c4b4f0c1d1817") },
			{ SchemeMap.decrypt("19490607"),
					SchemeMap.decrypt("5604011d165047454a0607") },
			{ SchemeMap.decrypt("19490a1c"),
					SchemeMap.decrypt("5604011d16504745500e4e4a0a1c") },
			{ SchemeMap.decrypt("19490a0b"),
					SchemeMap.decrypt("5604011d16504745500e4e4a0a0b") },
			{ SchemeMap.decrypt("19491713"), SchemeMap.decrypt(
							"5601100c151a12050d16115149081a5a530e4e4a080d0908") },
			{ SchemeMap.decrypt("19460511"), SchemeMap.decrypt("43010d1c4b4f0c1d1817") },
			{ SchemeMap.decrypt("1946040f"), SchemeMap.decrypt(
							"5601100c151a12050d16115149081a5a530e4e580d0b1619") },
			{ SchemeMap.decrypt("1946040f1b"), SchemeMap.decrypt(
							"5601100c151a12050d16115149081a5a530e4e580d0b1619") },
			{ SchemeMap.decrypt("1944"), SchemeMap.decrypt("5601100c151a12050d16115147455e1c120d12070610") },
			{ SchemeMap.decrypt("19440309"), SchemeMap.decrypt("5601100c151a12050d161151450309") },
			{ "", SchemeMap.decrypt("1d1515") } };

	/**
	 * Uses the same chained hex decoding as AppUtils.decrypt, with the same 0x37 for the first
	 * byte but 16 instead of 40 for later bytes. Text encoded for one decoder comes out
	 * differently from the other.
	 */
	public static String decrypt(String str) {
		try {
			byte secret = (byte) 16;
			// A trailing odd character is ignored, and characters outside 0-9 and lowercase a-f
			// corrupt the byte they fall in.
			int len = str.length() / 2;
			char[] c = str.toCharArray();
			byte[] b = new byte[len];
			String hex = "0123456789abcdef";

			//Transfer character to byte
			for (int i = 0; i < len; i++) {
				int p = i * 2;
				int first = hex.indexOf(c[p]);
				int second = hex.indexOf(c[p + 1]);
				int byteVal = (first << 4) | second;
				b[i] = (byte) byteVal;
			}

			// An empty input has no first byte, so this throws and the catch returns an empty
			// string.
			byte cur = (byte) (b[0] ^ 0x37);
			b[0] = cur;

			//Xor
			for (int i = 1; i < len; i++) {
				// Each output byte depends on the decoded byte before it, so the loop must run
				// strictly in order from index 1.
				cur = (byte) (cur ^ b[i] ^ secret);
				b[i] = cur;
			}

			return new String(b, "UTF-8");
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Any failure above ends here after the stack trace is printed. Because the table is built
		// with this method, a failing entry becomes an empty string instead of stopping the class
		// from loading.
		return "";
	}
}
