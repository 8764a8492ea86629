/*
 * Runnable that clears ScreenStateReceiver's screenOffPending flag when run with any mode other
 * than 0; mode 0 does nothing.
 */
package app.tasks2;

import app.ui5.ScreenStateReceiver;

public final class FlagResetTask implements Runnable
{
    
    public final int mode;
    
    public FlagResetTask(int mode) {
        this.mode = mode;
    }
    
    private void reset() {}
    
    @Override
    public final void run()
    {
        
        switch (mode) {
            case 0:
                break;
                
            default:
                ScreenStateReceiver.screenOffPending = false;
                break;
        }
    }
}
