package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One device of a host application, with a spec for each of its displays.
 */
public final class ControlSet {

    final List<ControlSpec> controls = new ArrayList<ControlSpec>();

    public List<ControlSpec> getControls() {
        return controls;
    }
}
