/*
 * Exercises the configured cipher and key-spec algorithms by getting a Cipher for the encoder's
 * cipher name and initialising it for encryption with a fixed built-in key. cryptoTest picks one
 * of two key shapes from the key-spec name: a secret key with an IV, or an RSA public key built
 * through a KeyFactory. Key failures become KeyAesException or KeyRsaException. The cipher lookup,
 * the key-spec selection, the key-factory step and the init steps each go through a private static
 * helper. That helper links a CallSite once, caches it in the shared Linkage.cells array and then
 * invokes its target, while the bootstrap methods fill the volatile callSites array.
 */
package com._1c.license.activator.internal.crypt;

import com._1c.g5.i18n.DefaultString;
import com._1c.g5.i18n.Localizable;
import com._1c.g5.i18n.LocalizableFactory;
import com.google.common.io.BaseEncoding;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Instances hold only the two algorithm names; all linkage state is static and shared by every
 * instance.
 */
public class CryptoProviderChecker {

	/**
	 * Cipher name handed to getCipher on each cryptoTest call.
	 */
	private final String algorithmCipher;
	/**
	 * Key-spec name that selects the key branch; it is also the SecretKeySpec algorithm and the
	 * KeyFactory name.
	 */
	private final String algorithmKeySpec;
	// Call sites created by the bootstrap methods, one slot per method
	private static volatile Object[] callSites;

	/**
	 * @param encoder кодировщик, задающий алгоритмы
	 */
	public CryptoProviderChecker(ICryptEncoder encoder) {
		// Both names are read once here, so later changes in the encoder do not reach an existing
		// checker.
		this.algorithmCipher = encoder.getAlgorithmCipher();
		this.algorithmKeySpec = encoder.getAlgorithmKeySpec();
	}

	/**
	 * Returns normally only when the cipher was initialised in ENCRYPT_MODE with one of the two
	 * built-in keys. Checked exceptions from the linked targets pass through as they are, because
	 * the helpers rethrow without wrapping.
	 */
	public void cryptoTest()
			throws NoSuchAlgorithmException, NoSuchPaddingException, IllegalArgumentException, KeyAesException, KeyRsaException {

		// Стойкое преобразование
		Cipher cipher = getCipher(algorithmCipher);

		// Тестируем инициализацию алгоритма по открытому ключу
		final BaseEncoding encoding = BaseEncoding.base16();
		// Set only in branch 1, where they feed initCipherWithIv; branch 0 builds its own public
		// key instead.
		final AlgorithmParameterSpec params;
		final Key key;
		// Map the key spec name to a branch: 1 and 0 are the two supported specs
		int keyKind = -1;
		// The index only narrows the candidates: each case still confirms the name with a full
		// match, so a different name with the same index leaves keyKind at -1.
		switch (keySpecIndex(algorithmKeySpec)) {
			case 64687:
				// Confirms the name for branch 1, the secret key with IV.
				if (keySpecMatches1(algorithmKeySpec, KeyAesException$DigestGenerator$IMessagesList.쵆(""))) {
					keyKind = 1;
				}
				break;
			// Confirms the name for branch 0, the RSA public key.
			case 81440:
				if (keySpecMatches2(algorithmKeySpec, KeyAesException$DigestGenerator$IMessagesList.쵆(""))) {
					keyKind = 0;
				}
				break;
			default:
				break;
		}
		// keyKind -1 is reached when no case matched or the confirming match failed, and it ends
		// in the default branch.
		switch (keyKind) {
			case 1:
				// Base-16 decoding of the fixed key and IV strings; malformed hex makes decode
				// throw IllegalArgumentException before any cipher work.
				byte[] keyBytes = encoding.decode(KeyAesException$DigestGenerator$IMessagesList.쵆(""));
				byte[] iv = encoding.decode(KeyAesException$DigestGenerator$IMessagesList.쵆(""));
				// The key is tagged with the same key-spec name that selected this branch.
				key = new SecretKeySpec(keyBytes, algorithmKeySpec);
				params = new IvParameterSpec(iv);
				try {
					// Passing an IvParameterSpec means a cipher that rejects IVs fails here with
					// InvalidAlgorithmParameterException, which is reported like a bad key.
					initCipherWithIv(cipher, Cipher.ENCRYPT_MODE, key, params);
				} catch (InvalidKeyException | InvalidAlgorithmParameterException e) {
					// Both failure kinds get the localised invalid-key message and keep the
					// original exception as cause.
					throw new KeyAesException(IMessagesList.messages.invalid_key(), e);
				}
				break;
			case 0:
				// Both numbers are parsed in radix 16; RSAPublicKeySpec takes them as modulus and
				// public exponent, in that order.
				BigInteger k1 = new BigInteger(KeyAesException$DigestGenerator$IMessagesList.쵆(""), 16);
				BigInteger k2 = new BigInteger(KeyAesException$DigestGenerator$IMessagesList.쵆(""), 16);
				RSAPublicKeySpec keySpec = new RSAPublicKeySpec(k1, k2);
				// This call sits outside the try, so whatever the factory lookup throws reaches
				// the caller directly rather than as KeyRsaException.
				KeyFactory keyFactory = getKeyFactory(algorithmKeySpec);
				try {
					// generatePublic can fail with InvalidKeySpecException and initCipher with
					// InvalidKeyException; both end as KeyRsaException.
					PublicKey pub = generatePublic(keyFactory, keySpec);
					initCipher(cipher, Cipher.ENCRYPT_MODE, pub);
				} catch (InvalidKeyException | InvalidKeySpecException e) {
					throw new KeyRsaException(IMessagesList.messages.invalid_key(), e);
				}

				break;
			default:
				// Reached for keyKind -1, so an unsupported key-spec name is an argument error
				// rather than a key error.
				throw new IllegalArgumentException(KeyAesException$DigestGenerator$IMessagesList.쵆(""));
		}
	}

	/**
	 * Bootstrap for slot 1. It resolves a virtual method by class and method name, dropping the
	 * first parameter of the call-site type because that parameter is the receiver. asType then
	 * adapts the handle back to the full call-site type.
	 */
	private static Object bootstrapVirtual1(Object o, String s, MethodType type) {
		try {
			// The array is created on the first bootstrap call with seven slots, indices 0 to 6,
			// one per bootstrap method.
			if (callSites == null) {
				callSites = new Object[7];
			}
			if (callSites[1] == null) {
				// A ConstantCallSite fixes the target, so later calls on this slot reuse the same
				// handle with no new lookup.
				callSites[1] = new ConstantCallSite(MethodHandles.lookup()
						.findVirtual(Class.forName(KeyAesException$DigestGenerator$IMessagesList.쵆("")),
								KeyAesException$DigestGenerator$IMessagesList.쵆(""),
								type.dropParameterTypes(0, 1)).asType(type));
			}
			return callSites[1];
		} catch (Throwable thrown) {
			// Lets checked lookup failures, such as ClassNotFoundException or
			// ReflectiveOperationException, leave the method even though it declares none.
			throw rethrow(thrown);
		}
	}

	/**
	 * Static variant for slot 5: findStatic gets the call-site type as it is, since there is no
	 * receiver to drop.
	 */
	private static Object bootstrapStatic5(Object o, String s, MethodType type) {
		try {
			if (callSites == null) {
				callSites = new Object[7];
			}
			if (callSites[5] == null) {
				callSites[5] = new ConstantCallSite(MethodHandles.lookup()
						.findStatic(Class.forName(Messages$Messages.占("")),
								Messages$Messages.占(""),
								type).asType(type));
			}
			return callSites[5];
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Same pattern as slot 1, caching a virtual target in slot 4.
	 */
	private static Object bootstrapVirtual4(Object o, String s, MethodType type) {
		try {
			if (callSites == null) {
				callSites = new Object[7];
			}
			if (callSites[4] == null) {
				callSites[4] = new ConstantCallSite(MethodHandles.lookup()
						.findVirtual(Class.forName(Messages$Messages.占("")),
								Messages$Messages.占(""), type.dropParameterTypes(0, 1))
						.asType(type));
			}
			return callSites[4];
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Same pattern as slot 1, caching a virtual target in slot 0.
	 */
	private static Object bootstrapVirtual0(Object o, String s, MethodType type) {
		try {
			if (callSites == null) {
				callSites = new Object[7];
			}
			if (callSites[0] == null) {
				callSites[0] = new ConstantCallSite(MethodHandles.lookup()
						.findVirtual(Class.forName(KeyAesException$DigestGenerator$IMessagesList.쵆("")),
								KeyAesException$DigestGenerator$IMessagesList.쵆(""),
								type.dropParameterTypes(0, 1)).asType(type));
			}
			return callSites[0];
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Same pattern as slot 1, caching a virtual target in slot 3.
	 */
	private static Object bootstrapVirtual3(Object o, String s, MethodType type) {
		try {
			if (callSites == null) {
				callSites = new Object[7];
			}
			if (callSites[3] == null) {
				callSites[3] = new ConstantCallSite(MethodHandles.lookup()
						.findVirtual(Class.forName(KeyRsaException$Instructs.爠("")),
								KeyRsaException$Instructs.爠(""),
								type.dropParameterTypes(0, 1)).asType(type));
			}
			return callSites[3];
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Same as the slot 5 variant, caching a static target in slot 6.
	 */
	private static Object bootstrapStatic6(Object o, String s, MethodType type) {
		try {
			if (callSites == null) {
				callSites = new Object[7];
			}
			if (callSites[6] == null) {
				callSites[6] = new ConstantCallSite(MethodHandles.lookup()
						.findStatic(Class.forName(KeyRsaException$Instructs.爠("")),
								KeyRsaException$Instructs.爠(""),
								type).asType(type));
			}
			return callSites[6];
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Same pattern as slot 1, caching a virtual target in slot 2.
	 */
	private static Object bootstrapVirtual2(Object o, String s, MethodType type) {
		try {
			if (callSites == null) {
				callSites = new Object[7];
			}
			if (callSites[2] == null) {
				callSites[2] = new ConstantCallSite(MethodHandles.lookup()
						.findVirtual(Class.forName(Messages$Messages.占("")),
								Messages$Messages.占(""), type.dropParameterTypes(0, 1)).asType(type));
			}
			return callSites[2];
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * The unchecked cast to T lets any Throwable escape without a throws clause. The
	 * RuntimeException return type exists only so callers can write throw rethrow(...); the method
	 * never returns.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Links cell 0 on first use and reuses it afterwards. A LinkageError during linking is stored
	 * as well, so every later call rethrows that same error instead of retrying.
	 */
	private static Cipher getCipher(String cipherName) {
		Linkage linked = Linkage.cells.get(0);
		if (linked == null) {
			try {
				// The bootstrap gets this class's lookup, a name and the exact (String)Cipher
				// type, and site() rejects a target of any other type.
				linked = Linkage.keep(0, Linkage.site(cipherHandle(), MethodHandles.lookup(), "", cipherType()), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(0, null, error);
			}
		}
		try {
			// invokeExact needs the Cipher cast and the single String argument to match cipherType
			// exactly; otherwise it throws WrongMethodTypeException.
			return (Cipher) ((CallSite) linked.get()).getTarget().invokeExact(cipherName);
		} catch (Throwable thrown) {
			// pass rethrows target exceptions as they are, which is how a checked exception such
			// as NoSuchAlgorithmException can reach cryptoTest's throws clause.
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Resolves a static method of this class with the bootstrap signature and caches the handle in
	 * cell 1. failure() turns reflective failures into a LinkageError so they can be stored and
	 * rethrown like the others.
	 */
	private static MethodHandle cipherHandle() {
		Linkage linked = Linkage.cells.get(1);
		if (linked == null) {
			try {
				linked = Linkage.keep(1,
						MethodHandles.lookup().findStatic(CryptoProviderChecker.class, "", bootstrapType()), null);
			} catch (ReflectiveOperationException error) {
				linked = Linkage.keep(1, null, Linkage.failure(error));
			} catch (LinkageError error) {
				linked = Linkage.keep(1, null, error);
			}
		}
		return (MethodHandle) linked.get();
	}

	/**
	 * Signature used by every bootstrap lookup, (Object, String, MethodType) returning Object, the
	 * same shape as the bootstrapVirtual and bootstrapStatic methods.
	 */
	private static MethodType bootstrapType() {
		Class<?>[] parameters = {Object.class, String.class, MethodType.class};
		return MethodType.methodType(Object.class, parameters);
	}

	/**
	 * Must equal the target type exactly, since site() compares it with the CallSite's target
	 * type.
	 */
	private static MethodType cipherType() {
		Class<?>[] parameters = {String.class};
		return MethodType.methodType(Cipher.class, parameters);
	}

	/**
	 * Cell 2 holds the call site and cell 3 its bootstrap handle; the caching rules match
	 * getCipher.
	 */
	private static int keySpecIndex(String algorithmKeySpec) {
		Linkage linked = Linkage.cells.get(2);
		if (linked == null) {
			try {
				linked = Linkage.keep(2, Linkage.site(keySpecIndexHandle(), MethodHandles.lookup(), "", keySpecIndexType()), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(2, null, error);
			}
		}
		try {
			return (int) ((CallSite) linked.get()).getTarget().invokeExact(algorithmKeySpec);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodHandle keySpecIndexHandle() {
		Linkage linked = Linkage.cells.get(3);
		if (linked == null) {
			try {
				linked = Linkage.keep(3,
						MethodHandles.lookup().findStatic(CryptoProviderChecker.class, "", bootstrapType()), null);
			} catch (ReflectiveOperationException error) {
				linked = Linkage.keep(3, null, Linkage.failure(error));
			} catch (LinkageError error) {
				linked = Linkage.keep(3, null, error);
			}
		}
		return (MethodHandle) linked.get();
	}

	private static MethodType keySpecIndexType() {
		Class<?>[] parameters = {String.class};
		return MethodType.methodType(int.class, parameters);
	}

	/**
	 * keySpecMatches1 and keySpecMatches2 share the bootstrap handle in cell 5 but keep separate
	 * call sites in cells 4 and 6.
	 */
	private static boolean keySpecMatches1(String algorithmKeySpec, Object o) {
		Linkage linked = Linkage.cells.get(4);
		if (linked == null) {
			try {
				linked = Linkage.keep(4, Linkage.site(keySpecMatchesHandle(), MethodHandles.lookup(), "", keySpecMatchesType()), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(4, null, error);
			}
		}
		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(algorithmKeySpec, o);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodHandle keySpecMatchesHandle() {
		Linkage linked = Linkage.cells.get(5);
		if (linked == null) {
			try {
				linked = Linkage.keep(5,
						MethodHandles.lookup().findStatic(CryptoProviderChecker.class, "", bootstrapType()), null);
			} catch (ReflectiveOperationException error) {
				linked = Linkage.keep(5, null, Linkage.failure(error));
			} catch (LinkageError error) {
				linked = Linkage.keep(5, null, error);
			}
		}
		return (MethodHandle) linked.get();
	}

	/**
	 * (String, Object) to boolean; the second argument is typed Object, so the target accepts any
	 * value there.
	 */
	private static MethodType keySpecMatchesType() {
		Class<?>[] parameters = {String.class, Object.class};
		return MethodType.methodType(boolean.class, parameters);
	}

	private static boolean keySpecMatches2(String algorithmKeySpec, Object o) {
		Linkage linked = Linkage.cells.get(6);
		if (linked == null) {
			try {
				linked = Linkage.keep(6, Linkage.site(keySpecMatchesHandle(), MethodHandles.lookup(), "", keySpecMatchesType()), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(6, null, error);
			}
		}
		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(algorithmKeySpec, o);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Uses cells 7 and 8 and returns the KeyFactory the target produces for the given name.
	 */
	private static KeyFactory getKeyFactory(String algorithmKeySpec) {
		Linkage linked = Linkage.cells.get(7);
		if (linked == null) {
			try {
				linked = Linkage.keep(7, Linkage.site(keyFactoryHandle(), MethodHandles.lookup(), "", keyFactoryType()), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(7, null, error);
			}
		}
		try {
			return (KeyFactory) ((CallSite) linked.get()).getTarget().invokeExact(algorithmKeySpec);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodHandle keyFactoryHandle() {
		Linkage linked = Linkage.cells.get(8);
		if (linked == null) {
			try {
				linked = Linkage.keep(8,
						MethodHandles.lookup().findStatic(CryptoProviderChecker.class, "", bootstrapType()), null);
			} catch (ReflectiveOperationException error) {
				linked = Linkage.keep(8, null, Linkage.failure(error));
			} catch (LinkageError error) {
				linked = Linkage.keep(8, null, error);
			}
		}
		return (MethodHandle) linked.get();
	}

	private static MethodType keyFactoryType() {
		Class<?>[] parameters = {String.class};
		return MethodType.methodType(KeyFactory.class, parameters);
	}

	/**
	 * Uses cells 9 and 10; the void target takes the cipher first, then the mode and the key.
	 */
	private static void initCipher(Cipher cipher, int mode, Key key) throws InvalidKeyException {
		Linkage linked = Linkage.cells.get(9);
		if (linked == null) {
			try {
				linked = Linkage.keep(9, Linkage.site(initCipherHandle(), MethodHandles.lookup(), "", initCipherType()), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(9, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(cipher, mode, key);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodHandle initCipherHandle() {
		Linkage linked = Linkage.cells.get(10);
		if (linked == null) {
			try {
				linked = Linkage.keep(10,
						MethodHandles.lookup().findStatic(CryptoProviderChecker.class, "", bootstrapType()), null);
			} catch (ReflectiveOperationException error) {
				linked = Linkage.keep(10, null, Linkage.failure(error));
			} catch (LinkageError error) {
				linked = Linkage.keep(10, null, error);
			}
		}
		return (MethodHandle) linked.get();
	}

	private static MethodType initCipherType() {
		Class<?>[] parameters = {Cipher.class, int.class, Key.class};
		return MethodType.methodType(void.class, parameters);
	}

	/**
	 * Uses cells 11 and 12; the target maps a factory and a spec to a PublicKey.
	 */
	private static PublicKey generatePublic(KeyFactory keyFactory, KeySpec spec) throws InvalidKeySpecException {
		Linkage linked = Linkage.cells.get(11);
		if (linked == null) {
			try {
				linked = Linkage.keep(11, Linkage.site(generatePublicHandle(), MethodHandles.lookup(), "", generatePublicType()), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(11, null, error);
			}
		}
		try {
			return (PublicKey) ((CallSite) linked.get()).getTarget().invokeExact(keyFactory, spec);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodHandle generatePublicHandle() {
		Linkage linked = Linkage.cells.get(12);
		if (linked == null) {
			try {
				linked = Linkage.keep(12,
						MethodHandles.lookup().findStatic(CryptoProviderChecker.class, "", bootstrapType()), null);
			} catch (ReflectiveOperationException error) {
				linked = Linkage.keep(12, null, Linkage.failure(error));
			} catch (LinkageError error) {
				linked = Linkage.keep(12, null, error);
			}
		}
		return (MethodHandle) linked.get();
	}

	private static MethodType generatePublicType() {
		Class<?>[] parameters = {KeyFactory.class, KeySpec.class};
		return MethodType.methodType(PublicKey.class, parameters);
	}

	/**
	 * Uses cells 13 and 14, the last of the fifteen cells.
	 */
	private static void initCipherWithIv(Cipher cipher, int mode, Key key, AlgorithmParameterSpec iv)
			throws InvalidKeyException, InvalidAlgorithmParameterException {
		Linkage linked = Linkage.cells.get(13);
		if (linked == null) {
			try {
				linked = Linkage.keep(13, Linkage.site(initCipherWithIvHandle(), MethodHandles.lookup(), "", initCipherWithIvType()), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(13, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(cipher, mode, key, iv);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodHandle initCipherWithIvHandle() {
		Linkage linked = Linkage.cells.get(14);
		if (linked == null) {
			try {
				linked = Linkage.keep(14,
						MethodHandles.lookup().findStatic(CryptoProviderChecker.class, "", bootstrapType()), null);
			} catch (ReflectiveOperationException error) {
				linked = Linkage.keep(14, null, Linkage.failure(error));
			} catch (LinkageError error) {
				linked = Linkage.keep(14, null, error);
			}
		}
		return (MethodHandle) linked.get();
	}

	private static MethodType initCipherWithIvType() {
		Class<?>[] parameters = {Cipher.class, int.class, Key.class, AlgorithmParameterSpec.class};
		return MethodType.methodType(void.class, parameters);
	}

	/**
	 * Holds either the linked value or the LinkageError for one helper cell; once a cell is stored
	 * it never changes.
	 */
	private static final class Linkage {

		/**
		 * Each helper owns a fixed index from 0 to 14; a null entry means that cell is not yet
		 * linked.
		 */
		static final AtomicReferenceArray<Linkage>	cells	= new AtomicReferenceArray<>(15);
		/**
		 * Every keep call in this class passes either a value with a null error or a null value
		 * with an error.
		 */
		final Object								value;
		final LinkageError							error;

		Linkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		/**
		 * compareAndSet stores only into an empty slot, and the re-read returns the winner. Racing
		 * threads therefore all get the same Linkage, and a losing thread's result is dropped.
		 */
		static Linkage keep(int ix, Object value, LinkageError error) {
			cells.compareAndSet(ix, null, new Linkage(value, error));
			return cells.get(ix);
		}

		/**
		 * Rethrows the stored LinkageError on every call, so a link failure is permanent for that
		 * cell.
		 */
		Object get() {
			if (error != null) {
				throw error;
			}
			return value;
		}

		/**
		 * args[2] must be the expected MethodType, because the check below compares the target
		 * type against it.
		 */
		static Object site(MethodHandle bootstrap, Object... args) {
			try {
				Object result = bootstrap
						.invokeWithArguments(args);
				// The result must be a CallSite; anything else, including null, is reported as a
				// ClassCastException wrapped in BootstrapMethodError.
				if (!(result instanceof CallSite)) {
					throw new ClassCastException();
				}
				if (!((CallSite) result).getTarget().type().equals(args[2])) {
					throw new WrongMethodTypeException();
				}
				return result;
			} catch (Error e) {
				throw e;
			} catch (Throwable e) {
				// Errors from the checks or the bootstrap pass as they are; any other Throwable is
				// wrapped so that callers only see LinkageError subtypes.
				throw new BootstrapMethodError(e);
			}
		}

		/**
		 * Needs a bootstrap with at least two parameters whose first is MethodHandles.Lookup.
		 * args[2] is taken as a Class, and the result goes through an identity handle of that
		 * class, which casts or unboxes it to that type.
		 */
		static Object constant(MethodHandle bootstrap, Object... args) {
			try {
				if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
			} catch (Error e) {
				throw e;
			} catch (Throwable e) {
				throw new BootstrapMethodError(e);
			}
		}

		/**
		 * Converts a reflective failure into the matching LinkageError, preferring a LinkageError
		 * already present as the cause.
		 */
		static LinkageError failure(ReflectiveOperationException ex) {
			if (ex.getCause() instanceof LinkageError) {
				return (LinkageError) ex.getCause();
			}
			// IncompatibleClassChangeError is the fallback for any reflective failure not matched
			// below.
			LinkageError error = new IncompatibleClassChangeError(ex.getMessage());
			if (ex instanceof IllegalAccessException) {
				error = new IllegalAccessError(ex.getMessage());
			}
			if (ex instanceof NoSuchMethodException) {
				error = new NoSuchMethodError(ex.getMessage());
			}
			if (ex instanceof NoSuchFieldException) {
				error = new NoSuchFieldError(ex.getMessage());
			}
			// The cause is the underlying cause when there is one, else the exception itself; a
			// NoSuchMethodException with no cause becomes a NoSuchMethodError caused by it.
			error.initCause(ex.getCause() == null ? ex : ex.getCause());
			return error;
		}

		/**
		 * Same unchecked rethrow as the outer rethrow, used for linking and target throwables.
		 */
		static <T extends Throwable> RuntimeException pass(Throwable error)
				throws T {
			throw (T) error;
		}
	}

	/**
	 * Сообщения для {@link CryptoProviderChecker}
	 */
	@Localizable
	interface IMessagesList {
		/**
		 * One shared instance built by LocalizableFactory from this interface; cryptoTest uses it
		 * for both key exception messages.
		 */
		IMessagesList messages = (IMessagesList) LocalizableFactory.create(IMessagesList.class);

		/**
		 * Default text of invalid_key, shared by KeyAesException and KeyRsaException.
		 */
		@DefaultString("Invalid key.")
		public String invalid_key();

	}
}
