package app.ui;

import java.io.IOException;

import base.RequestCallback;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The result type of apply depends on taskId.
 */
public abstract class ProxyTask extends RequestCallback {
   public final int taskId;

   public ProxyTask(int taskId) {
      this.taskId = taskId;

   }

   /**
    * taskId 0 returns a two-element String array holding a header's value and the body. Any other
    * id returns the body alone, so callers must check the type.
    */
   @Override
   public final Object apply(Response response) throws IOException {
      ResponseBody body = response.body();
      switch (taskId) {
         case 0:
            return new String[]{response.header(decrypt(
                  "7b5c514a415b4a09095d5945")), body.string()};
         default:
            return body.string();
      }
   }

   /**
    * Constants differ from the other decoders: the first byte is XORed with 0x18, and later ones
    * with the previous byte and 80.
    */
   private static String decrypt(String str) {
      try {
         byte secret = (byte) 80;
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

         byte cur = (byte) (b[0] ^ 0x18);
         b[0] = cur;

         //Xor
         for (int i = 1; i < len; i++) {
            cur = (byte) (cur ^ b[i] ^ secret);
            b[i] = cur;
         }

         return new String(b, "UTF-8");
      } catch (Exception ex) {
         ex.printStackTrace();
      }

      return "";
   }
}
