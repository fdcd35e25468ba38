/*
 * Adds nothing to BaseWrapper; its only constructor passes the Target straight to the superclass.
 */
package app.wrapper;

import app.core.BaseWrapper;
import app.data.Target;

public class ViewWrapper extends BaseWrapper {
    public ViewWrapper(Target t) {
        super(t);
    }
}
