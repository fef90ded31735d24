/*
 * Screen helper a room screen creates along with itself; it keeps no state of its own.
 */
package app.support.ui;

public class UiHelper {
}
