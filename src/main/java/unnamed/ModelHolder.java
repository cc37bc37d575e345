/*
 * Abstract holder for a mutable AdLoadListener, which subclasses read through the public model
 * field.
 */
package unnamed;

public abstract class ModelHolder {
   public AdLoadListener model;

   /**
    * There is no null check, so passing null clears the model.
    */
   public void setModel(AdLoadListener provider) {
      this.model = provider;
   }
}
