/*
 * Declares an empty class with no fields or methods.
 */
package is.dravenor.thjodhatid_android.customWidgets;

public class PopUp {

}
