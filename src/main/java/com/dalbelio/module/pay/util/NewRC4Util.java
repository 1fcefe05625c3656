/*
 * RC4 applied to chars. The key schedule shuffles a 256-entry table using the key's chars, cycling
 * through the key, then each input char is XORed with the next keystream byte. An empty key yields
 * an empty string.
 */
package com.dalbelio.module.pay.util;

public class NewRC4Util {

	public static String encrypt(String rcKey,String enSrc){
		String cipher = "";
		int[] iS = new int[256];

		for (int i = 0; i < 256; i++) {
			iS[i] = i;
		}
		if(rcKey.length()==0){
			return  "";
		}

		int j = 0;
		for (int i = 0; i < 256; i++) {
			j = (j + iS[i] + (int)rcKey.charAt(i % rcKey.length())) % 256;
			int  sI=iS[i];
			iS[i] = iS[j];
			iS[j] = sI;
		}
		int i = 0;
		j = 0;
		for ( int x = 0; x < enSrc.length(); x++) {
			i = (i + 1) % 256;
			j = (j + iS[i]) % 256;	
			 int  sI=iS[i];
			iS[i] = iS[j];
			iS[j] = sI;
			int t=(iS[i] +iS[j]) % 256;
			int k = iS[t];
			// Because k is 0..255, only the low byte of each char changes, and encrypting the
			// output again with the same key restores the input.
			cipher+=fromCharCode(enSrc.charAt(x) ^ k) ;

		}
		
		return cipher;
	}
	

	/*
	 * construct string from code
	 */
	private static String fromCharCode(int... codePoints) {
		StringBuilder builder = new StringBuilder(codePoints.length);
		for (int codePoint : codePoints) {
			builder.append(Character.toChars(codePoint));
		}
		return builder.toString();
	}
}
