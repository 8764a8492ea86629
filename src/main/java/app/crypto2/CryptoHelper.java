/*
 * Static helpers that run a keyed MAC, an MD5 digest or an RC4 transform over byte arrays,
 * rethrowing any StreamException from the underlying primitives as the unchecked CryptoException.
 * Each method takes an AeadCipherFactory only to call getClass on it, which throws
 * NullPointerException when it is null; the MAC itself comes from the static createMac.
 */
package app.crypto2;

import app.block.BufferedCipher;
import app.block.CipherTextException;

import app.cipher.CipherWrapper;
import app.cipher.Ciphers;
import app.cipher.Digest;

import app.common.Charsets;
import app.common.CipherFactory;

import app.engine.StreamEngine;

import app.errors.CryptoException;

import app.handlers.AeadCipherFactory;
import app.stream.ByteStream;
import app.stream.StreamException;

import java.nio.charset.Charset;

public abstract class CryptoHelper {
  public static final Charset defaultCharset = Charsets.DEFAULT;

  /**
   * Writes the key through writeChecked before any message, then each message in argument order,
   * so the result depends on that order; with no messages only the key is covered.
   */
  public static byte[] computeHmac(AeadCipherFactory provider, byte[] key, byte[]... messages) {
    try {
      provider.getClass();
      ByteStream byteStream = AeadCipherFactory.createMac("HMACT64");
      byteStream.writeChecked(key);
      int i = messages.length;
      for (int j = 0; j < i; j++)
        byteStream.writeBytes(messages[j]); 
      return byteStream.toByteArray();
    } catch (StreamException e) {
      throw new CryptoException(e);
    } 
  }
  
  /**
   * Updates the digest with each message in order, so computeMd5(p, a, b) equals the MD5 of a
   * followed by b; with no messages it returns the digest of empty input.
   */
  public static byte[] computeMd5(AeadCipherFactory provider, byte[]... messages) {
    try {
      provider.getClass();
      Digest digest = new Digest("MD5");
      int i = messages.length;
      for (int j = 0; j < i; j++)
        digest.update(messages[j]); 
      return digest.digest();
    } catch (StreamException e) {
      throw new CryptoException(e);
    } 
  }
  
  /**
   * The output array always has the message's length. An absent RC4 registry entry raises
   * IllegalArgumentException, which is thrown as is rather than wrapped.
   */
  public static byte[] computeRc4(AeadCipherFactory provider, byte[] key, byte[] message) {
    byte[] output = new byte[message.length];
    try {
      provider.getClass();
      CipherFactory factory = (CipherFactory)Ciphers.REGISTRY.get("RC4");
      if (factory != null) {
        CipherWrapper cipher = (CipherWrapper)factory.create();
        cipher.init(key);
        int i = cipher.update(message.length, message, output);
        // Kind 0 finishes through the buffered engine's doFinal at offset i, the byte count update
        // returned; any other kind restores the stream engine to its saved state before returning.
        switch (cipher.kind) {
          default:
            ((StreamEngine)cipher.engine).restore(((StreamEngine)cipher.engine).state);
            return output;
          case 0:
            break;
        } 
        try {
          ((BufferedCipher)cipher.engine).doFinal(i, output);
        } catch (CipherTextException ex) {
          // Wrapping into StreamException lets the outer catch turn a CipherTextException into
          // CryptoException as well.
          throw new StreamException(ex);
        } 
        return output;
      } 
      throw new IllegalArgumentException("Unknown Cipher RC4");
    } catch (StreamException e) {
      throw new CryptoException(e);
    } 
  }
}
