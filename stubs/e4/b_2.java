package e4;

import com.github.anrwatchdog.ANRWatchDog;

/** Adapter: ANRWatchDog (com.github.anrwatchdog:anrwatchdog). */
public class b_2 extends ANRWatchDog {
    public b_2(int timeoutInterval) {
        super(timeoutInterval);
    }
}
