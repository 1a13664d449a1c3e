/*
 * Consumer that sets its stored float on the target; a target that is not a FloatReceiver makes
 * the cast throw ClassCastException.
 */
package app.ads;

public final class FloatSetter implements ObjectConsumer {
   public final float value;

   @Override
   public final void accept(Object target) {
      FloatReceiver receiver = (FloatReceiver) target;
      int index = ValueSettings.defaultIndex;
      receiver.setFloat(this.value);
   }

   public FloatSetter(float value) {
      this.value = value;
   }
}
