/*
 * A Runnable doing no work itself: run() hands a new gh0 built from owner, position and limit to
 * the owner's j executor.
 */
package app.ads;

public final class ExecuteTask implements Runnable {
    public final hh0 owner;
    public final int position;
    public final int limit;

    public ExecuteTask(hh0 owner, int position, int limit) {
        this.owner = owner;
        this.position = position;
        this.limit = limit;
    }

    @Override
    public final void run() {
        this.owner.j.execute(new gh0(this.owner, this.position, this.limit));
    }
}
