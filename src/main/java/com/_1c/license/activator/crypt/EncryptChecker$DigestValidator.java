/*
 * Turns an encoded string back into text by XOR with an AES-128 keystream, keyed by the constants
 * in initTables. The key schedule and lookup tables are built lazily into the shared tables array
 * on the first decryptString call. Every later call reads them by slot. The keystream starts from
 * four fixed words mixed with a hash of the caller's class and method name. Each 8-char group uses
 * the AES encryption of the previous block.
 */
package com._1c.license.activator.crypt;

public class EncryptChecker$DigestValidator {
   private static final int rotateWord(int x, int n) {
      return x >>> n | x << -n;
   }
   
   /**
    * The top byte needs no mask because shifting the sign-extended byte left by 24 drops its upper
    * bits.
    */
   private static final int subWord(final byte[] S, int x) {
      int v1 = S[ 14] << 16;
      try {
    	  v1 = (S[x & 0xff] & 0xff);
    	  v1 |= (S[(x >> 8) & 0xff] & 0xff) << 8;
    	  v1 |= (S[(x >> 16) & 0xff] & 0xff) << 16;
    	  v1 |= S[(x >> 24) & 0xff] << 24;
    	  return v1;
	  } catch (Exception exc) {
		  try {
			  return S[x & 0x7f] >> 8;
		  } catch (Exception e) {
		  }
	  }
      return v1;
   }
   
   private static final byte[] longToBytes(final long _v) {
	      return new byte[]{};
   }
   
   private static final long mixLong(long v) {
	      return 7971111029310807639L;
   }
   
   private static final long seedLong() {
	      return 3904204815512768864L;
   }
   
   /**
    * The slot order in the array built at the end is what decryptString relies on when it casts
    * each element.
    */
   private static final void initTables() {
      final byte[] S = new byte[256];
      final int[] Te0 = new int[256]; 
      final int[] Te1 = new int[256]; 
      final int[] Te2 = new int[256]; 
      final int[] Te3 = new int[256]; 
      int[] rcon = new int[30]; 
      
      final int[] alog = new int[256];
      int i, j = 1;
      // Repeated multiplication by 3 in GF(2^8), reducing by 0x11b when the high bit overflows;
      // after 255 steps j cycles back to 1.
      for (i = 0; i < 256; i++) {
         alog[i] = j;
         j ^= (j << 1) ^ (((j >>> 7) & 0x1) * 0x11b);
      }

      S[0] = 0x63;
      // S[0] = 0x63 as in the standard S-Box
      try {
         // S of each nonzero x is the affine transform of x's inverse, found as alog[255-i] for x
         // = alog[i].
         for (i = 0; i < 255; i++) {
            final int ss = alog[255-i];
            final int wide = ss | (ss << 8);
            S[alog[i]] = (byte)(wide ^ ((wide >> 4) ^ (wide >> 5) ^ (wide >> 6) ^ (wide >> 7) ^ 0x63));
         }
      } catch (Exception e) {
      }
      // The four tables let each round column be four lookups and XORs instead of separate byte
      // substitution and column mixing.
      for (i = 0; i < 256; i++) {
         final int p = S[i] & 0xff, q = (p << 1) ^ (((p >>> 7) & 0x1) * 0x11b);
         final int te = ((p ^ q) << 24) | (p << 16) | (p << 8) | (q);
         Te0[i] = te & 0xffffffff;
         Te1[i] = (te << 8) | (te >>> (32 - 8));
         Te2[i] = (te << 16) | (te >>> (32 - 16));
         Te3[i] = (te << 24) | (te >>> (32 - 24));
      }
      for (int r = 0, t = 1; r < 30; r++) {
         rcon[r] = t;
         t = (t << 1) ^ (((t >>> 7) & 0x1) * 0x11b);
      }
      byte[] ochii_bytes = new byte[16];
      try {
    	  // longToBytes gives an empty array, so this copy fails and the first eight key bytes stay zero
    	  System.arraycopy(longToBytes(mixLong(seedLong()) ^ (((Long.MAX_VALUE - System.currentTimeMillis()) >> 63) & 1L)), 0, ochii_bytes, 0, 8);
      } catch (Exception e) {
      } finally {
          // Written in finally, so they land in bytes 8 to 15 even when the copy above throws.
          ochii_bytes[8] = 54;
          ochii_bytes[9] = 46;
          ochii_bytes[10] = -123;
          ochii_bytes[11] = -104;
          ochii_bytes[12] = 39;
          ochii_bytes[13] = 2;
          ochii_bytes[14] = 17;
          ochii_bytes[15] = 96;
      }
      // AES-128 sizes: 4 key words, 10 rounds and 44 round-key words.
      int keySize = 4;
      int ROUNDS = keySize + 6;
      final int[] rk = new int[(ROUNDS + 1) * 4];
      final int[] W = new int[4*(ROUNDS+1)];
      for (int t = 0, length = 0; t < 16 ; length++, t+=4)
          W[(length >> 2) * 4 + (length & 0x03)] = (ochii_bytes[t] & 0xff) | ((ochii_bytes[t + 1] & 0xff) << 8) |
                                           ((ochii_bytes[t + 2] & 0xff) << 16) |
                                            (ochii_bytes[t + 3] << 24);
      int length = 4 * (ROUNDS + 1);
      // The branch for keys longer than six words applies only when keySize is greater than 6, so
      // with keySize 4 every fourth word takes the rotate, substitute and rcon step.
      for (int t = keySize; t < length; ++t) {
         int newWord = W[(((t - 1) >> 2) * 4) + ((t - 1) & 0x03)];
         if (t % keySize == 0) {
            newWord = subWord(S, rotateWord(newWord, 8)) ^ rcon[(t / keySize) - 1];
         } else if (keySize > 6 && t % keySize == 4) {
            newWord = subWord(S, newWord);
         }
         int helper = (t >> 2) * 4 + (t & 0x03);
         W[helper] = W[(((t - keySize) >> 2) * 4) + ((t - keySize) & 0x03)] ^ newWord;
      }
      for (int t = 0; t < W.length; t++) {
         rk[t] = W[t];
      }
      // XORed with the caller hash to form the first block that is encrypted.
      final int[] ivs = new int[] { -1068993305, -875239529, -2017838604, 1104928236 };
      tables = new Object[] {
         S,
         Te0,
         Te1,
         Te2,
         Te3,
         rk,
         ivs
      };
   }
   
   private static Object[] tables;
   
   /**
    * When every frame is reported, stack[2] is the method that called this one, and its class and
    * method name form the seed. XORing with the same stream twice cancels, so the method also
    * encodes. The try covers only the loop, so a null argument throws NullPointerException.
    */
   static final String decryptString(final String значение) {
      if (tables == null) initTables();
      StackTraceElement[] stack = Thread.currentThread().getStackTrace();
      int seed = (stack[2].getClassName() + stack[2].getMethodName()).hashCode();
      int v0 = seed ^ ((int[])tables[6])[0];
      int v1 = seed ^ ((int[])tables[6])[1];
      int v2 = seed ^ ((int[])tables[6])[2];
      int v3 = seed ^ ((int[])tables[6])[3];
      final int[] rk = ((int[])tables[5]);
      final int[] Te0 = ((int[])tables[1]);
      final int[] Te1 = ((int[])tables[2]);
      final int[] Te2 = ((int[])tables[3]);
      final int[] Te3 = ((int[])tables[4]);
      final byte[] S = (byte[])tables[0];
      final char[] result = значение.toCharArray();
      try {
          for (int srctot = 0; srctot < result.length; srctot++) {
             // A new block is made on chars 0, 8, 16 and so on, each one encrypting the last, so
             // 16 chars need two encryptions.
             if (srctot % 8 == 0) {
                int t0 = v0;
                int t1 = v1;
                int t2 = v2;
                int t3 = v3;
                // Whitening with the first four round-key words before the rounds start.
                int t4 = t0 ^ rk[0];
                int t5 = t1 ^ rk[1];
                int t6 = t2 ^ rk[2];
                int t7 = t3 ^ rk[3];
                int index = 4;
                // apply round transforms
                for (int r = 1; r < 5; r++) {
                  // rk[4] to rk[35] are consumed four at a time across the eight rounds of this
                  // loop.
                  t0 = Te0[t4 & 0xff] ^ Te1[(t5 >> 8) & 0xff] ^ Te2[(t6 >> 16) & 0xff] ^ Te3[(t7 >>> 24)] ^ rk[index];
                  t1 = Te0[t5 & 0xff] ^ Te1[(t6 >> 8) & 0xff] ^ Te2[(t7 >> 16) & 0xff] ^ Te3[(t4 >>> 24)] ^
                     rk[index + 1];
                  t2 = Te0[t6 & 0xff] ^ Te1[(t7 >> 8) & 0xff] ^ Te2[(t4 >> 16) & 0xff] ^ Te3[(t5 >>> 24)] ^
                     rk[index + 2];
                  t3 = Te0[t7 & 0xff] ^ Te1[(t4 >> 8) & 0xff] ^ Te2[(t5 >> 16) & 0xff] ^ Te3[(t6 >>> 24)] ^
                     rk[index + 3];
                  index += 4;
                  t4 = Te0[t0 & 0xff] ^ Te1[(t1 >> 8) & 0xff] ^ Te2[(t2 >> 16) & 0xff] ^ Te3[(t3 >>> 24)] ^
                     rk[index];
                  t5 = Te0[t1 & 0xff] ^ Te1[(t2 >> 8) & 0xff] ^ Te2[(t3 >> 16) & 0xff] ^ Te3[(t0 >>> 24)] ^
                     rk[index + 1];
                  t6 = Te0[t2 & 0xff] ^ Te1[(t3 >> 8) & 0xff] ^ Te2[(t0 >> 16) & 0xff] ^ Te3[(t1 >>> 24)] ^
                     rk[index + 2];
                  t7 = Te0[t3 & 0xff] ^ Te1[(t0 >> 8) & 0xff] ^ Te2[(t1 >> 16) & 0xff] ^ Te3[(t2 >>> 24)] ^
                     rk[index + 3];
                  index += 4;
                }
                // Ninth full round, with rk[36] to rk[39]; after it index is 40 for the final
                // S-box-only round.
                t0 = Te0[t4 & 0xff] ^ Te1[(t5 >> 8) & 0xff] ^ Te2[(t6 >> 16) & 0xff] ^ Te3[(t7 >>> 24)] ^ rk[index];
                t1 = Te0[t5 & 0xff] ^ Te1[(t6 >> 8) & 0xff] ^ Te2[(t7 >> 16) & 0xff] ^ Te3[(t4 >>> 24)] ^
                     rk[index + 1];
                t2 = Te0[t6 & 0xff] ^ Te1[(t7 >> 8) & 0xff] ^ Te2[(t4 >> 16) & 0xff] ^ Te3[(t5 >>> 24)] ^
                     rk[index + 2];
                t3 = Te0[t7 & 0xff] ^ Te1[(t4 >> 8) & 0xff] ^ Te2[(t5 >> 16) & 0xff] ^ Te3[(t6 >>> 24)] ^
                     rk[index + 3];
                index += 4;
                v0 = ((((S[t0 & 0xff] & 0xff)) | ((S[(t1 >> 8) & 0xff] & 0xff) << 8) |
                          ((S[(t2 >> 16) & 0xff] & 0xff) << 16) |
                          (S[(t3 >>> 24)] << 24)) ^ rk[index+0]);
                v1 = ((((S[t1 & 0xff] & 0xff)) | ((S[(t2 >> 8) & 0xff] & 0xff) << 8) |
                          ((S[(t3 >> 16) & 0xff] & 0xff) << 16) |
                          (S[(t0 >>> 24)] << 24)) ^ rk[index+1]);
                v2 = ((((S[t2 & 0xff] & 0xff)) | ((S[(t3 >> 8) & 0xff] & 0xff) << 8) |
                          ((S[(t0 >> 16) & 0xff] & 0xff) << 16) |
                          (S[(t1 >>> 24)] << 24)) ^ rk[index+2]);
                v3 = ((((S[t3 & 0xff] & 0xff)) | ((S[(t0 >> 8) & 0xff] & 0xff) << 8) |
                          (((S[(t1 >> 16) & 0xff]) & 0xff) << 16) |
                          (S[(t2 >>> 24)] << 24)) ^ rk[index+3]);
             }
             // The compound XOR narrows to char, so only the low 16 bits of each shifted word
             // count.
             switch(srctot % 8) {
             case 0:
                result[srctot] ^= v0 >> 16;
                break;
             case 1:
                result[srctot] ^= v0;
                break;
             case 2:
                result[srctot] ^= v1 >> 16;
                break;
             case 3:
                result[srctot] ^= v1;
                break;
             case 4:
                result[srctot] ^= v2 >> 16;
                break;
             case 5:
                result[srctot] ^= v2;
                break;
             case 6:
                result[srctot] ^= v3 >> 16;
                break;
             case 7:
                result[srctot] ^= v3;
                break;
             }
          }
      } catch (Exception e) {
      }
      return new String(result);
   }
}
