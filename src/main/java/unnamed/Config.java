package unnamed;

import java.util.List;

/** The audio modes asked for, in order of preference ("speaker" or "earpiece"). */
public final class Config {
    public final List modes;

    public Config(List modes) {
        this.modes = modes;
    }
}
