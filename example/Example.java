import com._1c.license.activator.crypt.EncryptChecker;
import com._1c.license.activator.internal.crypt.Aes256cbcEncrypt;
import com._1c.license.activator.internal.crypt.BinUint32Convertor;
import com._1c.license.activator.internal.crypt.Crc32;
import com._1c.license.activator.internal.crypt.Deserializer;
import com._1c.license.activator.internal.crypt.DigestGenerator;
import com._1c.license.activator.internal.crypt.RsaEncrypt;
import com.google.common.io.BaseEncoding;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.concurrent.Callable;

/**
 * Calls the library as a caller would, on the file named on the command line:
 * prints each result, or the message of what the call threw, and goes on.
 */
public final class Example {

	public static void main(String[] args) throws Exception {
		final byte[] data = Files.readAllBytes(Path.of(args[0]));
		final BaseEncoding hex = BaseEncoding.base16();

		run("checkEncryption", () -> {
			new EncryptChecker().checkEncryption();
			return "passed";
		});
		final long crc = Crc32.getCrc(data);
		run("crc32", () -> crc);
		run("uint32 of crc32", () -> {
			final byte[] bin = BinUint32Convertor.uint32ToBin(crc, new ByteArrayOutputStream()).toByteArray();
			return hex.encode(bin) + " -> " + BinUint32Convertor.binToUint32(bin).getSize();
		});
		run("aes encode", () -> hex.encode(new Aes256cbcEncrypt(hex.encode(new byte[32]) + "\n" + hex.encode(new byte[16]))
				.encode(data)));
		run("rsa encode", () -> {
			final KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(2048);
			final RSAPublicKey key = (RSAPublicKey) generator.generateKeyPair().getPublic();
			final String material = hex.encode(key.getModulus().toByteArray()) + "\n"
					+ hex.encode(key.getPublicExponent().toByteArray());
			return hex.encode(new RsaEncrypt(material).encode(data));
		});
		run("digest", () -> hex.encode(DigestGenerator.getDigest(data)));
		run("license request", () -> new Deserializer().deserializeLicenseRequest(data).getSerial());
	}

	private static void run(String name, Callable<Object> call) {
		try {
			System.out.println(name + ": " + call.call());
		} catch (Throwable e) {
			System.out.println(name + ": " + e.getClass().getSimpleName() + ": " + e.getMessage()
					+ (e.getCause() == null ? "" : " (" + e.getCause() + ")"));
		}
	}
}
