/*
 * Encrypts a string with RSA under a public key built into the code and returns the ciphertext as
 * Base64 text. The single method encodes the input as UTF-8 and splits the bytes into chunks. It
 * encrypts each chunk on its own with PKCS#1 padding, joins the ciphertext blocks in order and
 * Base64-encodes the result. Every failure is logged and turned into an empty string instead of an
 * exception, so callers must treat "" as the failure result.
 */
package com.android.basiclib.uitls

import android.util.Base64
import com.android.basiclib.uitls.Log.LogUtil
import java.io.ByteArrayOutputStream
import java.nio.charset.Charset
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.interfaces.RSAPublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

object RSAUtils {

    /**
     * RSA加密
     */

    @JvmStatic
    fun rsaEncode(str: String): String? {
        // Plaintext chunk size in bytes: 150 input bytes become chunks of 64, 64 and 22, and each
        // chunk is encrypted separately.
        val MAX_ENCRYPT_BLOCK = 64
        try {
            val datas = str.toByteArray(charset("UTF-8"))
            // The key is a Base64 X.509 public-key blob; if the decoded bytes are not a valid key
            // spec, generatePublic throws InvalidKeySpecException, which is caught below.
            val keyBytes = Base64.decode("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDSekMVMaO4eo0XpWTJpNlacErWiS7JqZ3AMO2i+BtuIaA+fRRwZljeiCmysIr7B7u9UnJIswATTlM7PFVaxN3gk0k06MgjuP0SIaHtDH8WaAKYstvoujbYidtaDagq1LeY39OmJUxcKp5ofPuSknBJ+K94MRoIS1MKe3IWJBhc3QIDAQAB", Base64.DEFAULT)
            val keyFactory: KeyFactory = KeyFactory.getInstance("RSA")
            val publicKey = keyFactory.generatePublic(X509EncodedKeySpec(keyBytes)) as RSAPublicKey

            //加密
            val cipher: Cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.ENCRYPT_MODE, publicKey)
            var encryptedData: ByteArray? = null

            //分块加密
            val inputLen = datas.size
            val out = ByteArrayOutputStream()
            var offSet = 0
            var cache: ByteArray? = null
            var i = 0

            // Each doFinal is a complete RSA operation, so the output holds one key-sized block
            // per chunk, and whoever decrypts must split the ciphertext at that block size.
            while (inputLen - offSet > 0) {
                cache = if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                    cipher.doFinal(datas, offSet, MAX_ENCRYPT_BLOCK)
                } else {
                    cipher.doFinal(datas, offSet, inputLen - offSet)
                }
                out.write(cache, 0, cache.size)
                i++
                offSet = i * MAX_ENCRYPT_BLOCK
            }
            encryptedData = out.toByteArray()
            out.close()

            // Base64.DEFAULT wraps lines, so the returned text can contain newline characters.
            val encrypedStr = Base64.encodeToString(encryptedData, Base64.DEFAULT)
            return encrypedStr

        } catch (e: NoSuchAlgorithmException) {
            LogUtil.e("无此算法")
            e.printStackTrace()
        } catch (e: InvalidKeySpecException) {
            LogUtil.e("公钥非法")
            e.printStackTrace()
        } catch (e: NullPointerException) {
            LogUtil.e("公钥数据为空")
            e.printStackTrace()
        } catch (e: NoSuchPaddingException) {
            LogUtil.e("明文数据已损坏")
            e.printStackTrace()
        } catch (e: IllegalBlockSizeException) {
            LogUtil.e("明文长度非法")
            e.printStackTrace()
        } catch (e: InvalidKeyException) {
            LogUtil.e("加密公钥非法,请检查")
            e.printStackTrace()
        } catch (e: BadPaddingException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only through one of the catch blocks above.
        LogUtil.w("rsaToken 加密失败的值:")
        return ""
    }

}
