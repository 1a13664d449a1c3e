/*
 * Maps a string to a new Token and passes null through unchanged; a non-string input throws
 * ClassCastException.
 */
package app.ads;

public final class TokenMapper implements Mapper {
   public static final TokenMapper INSTANCE = new TokenMapper();

   @Override
   public final Object apply(Object value) {
      String text = (String) value;
      if (text == null) {
         return null;
      }
      return new Token(text, 1);
   }
}
