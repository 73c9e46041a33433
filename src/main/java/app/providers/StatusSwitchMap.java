package app.providers;

import io.mirilin.dalretia.architecture.util.Status;

public abstract class StatusSwitchMap {
    public static final int[] $SwitchMap$io$mirilin$dalretia$architecture$util$Status;

    // Maps Status constants to the case labels used in switches over them.
    static {
        int[] map = new int[Status.values().length];
        // NoSuchFieldError is caught so a missing constant leaves its slot 0 instead of failing
        // class loading.
        try {
            map[Status.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[Status.ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$io$mirilin$dalretia$architecture$util$Status = map;
    }
}
