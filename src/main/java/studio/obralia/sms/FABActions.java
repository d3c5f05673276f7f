/*
 * A callback pair for showing or hiding a floating action button.
 */
package studio.obralia.sms;

public interface FABActions {

    void showFAB();

    void hideFAB();
}
