package app.ads;

import android.util.Pair;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Joins child timelines end to end. A global window or period index is the child's local index
 * plus the total count of all children before it.
 */
public final class ConcatenatedTimeline extends MediaTimeline {
    /**
     * The sum of the number of windows of all timelines.
     */
    public final int windowCount;
    /**
     * The sum of the number of periods of all timelines.
     */
    public final int periodCount;
    /**
     * The number of child timelines.
     */
    public final int childCount;
    /**
     * The unique ID of each timeline.
     */
    public final Object[] uids;
    /**
     * The timelines making up this concatenated timeline.
     */
    public final MediaTimeline[] timelines;
    /**
     * The first period index of each timeline in this concatenated timeline.
     */
    public final int[] firstPeriodIndices;
    /**
     * The first window index of each timeline in this concatenated timeline.
     */
    public final int[] firstWindowIndices;

    public final ShuffleOrdering shuffleOrder;
    public final HashMap<Object, Integer> uidToIndex;

    /**
     * childCount comes from shuffleOrder.shuffled.length, while the arrays are sized by
     * mediaSources.size(). The two must be equal for navigation to cover every child and stay
     * within the arrays.
     */
    public ConcatenatedTimeline(List mediaSources, ShuffleOrdering shuffleOrder) {
        this.shuffleOrder = shuffleOrder;

        int windowCount = 0;
        int periodCount = 0;
        childCount = shuffleOrder.shuffled.length;
        firstPeriodIndices = new int[mediaSources.size()];
        firstWindowIndices = new int[mediaSources.size()];
        timelines = new MediaTimeline[mediaSources.size()];
        uids = new Object[mediaSources.size()];
        uidToIndex = new HashMap<>();
        // Offsets are running totals taken before each child is added. For children with 2, 0 and
        // 3 windows, firstWindowIndices is [0, 2, 2] and windowCount is 5. An empty child shares
        // its first index with the next child.
        int index = 0;
        for (Object source : mediaSources) {
            SignalSource mediaSource = (SignalSource) source;
            timelines[index] = mediaSource.getResult();
            firstWindowIndices[index] = windowCount;
            firstPeriodIndices[index] = periodCount;
            windowCount += timelines[index].getWindowCount();
            periodCount += timelines[index].getPeriodCount();
            uids[index] = mediaSource.get();
            // The index is stored, then incremented. If two sources report the same uid, the later
            // one wins in uidToIndex, and uid lookups resolve to that child.
            uidToIndex.put(uids[index], index++);
        }
        this.windowCount = windowCount;
        this.periodCount = periodCount;
    }

    @Override
    public int getWindowCount() {
        return windowCount;
    }

    @Override
    public int getPeriodCount() {
        return periodCount;
    }

    @Override
    public int getFirstWindowIndex(boolean shuffleModeEnabled) {
        // With no children, or only empty ones, -1 is returned.
        if (childCount == 0) {
            return -1;
        }
        int index = shuffleModeEnabled ? shuffleOrder.shuffled[0] : 0;
        do {
            // The current timeline might be empty, keep looking until we find a non-empty one.
            if (!timelines[index].isEmpty()) {
                return firstWindowIndices[index] + timelines[index].getFirstWindowIndex(shuffleModeEnabled);
            }
            index = getNextIndex(index, shuffleModeEnabled);
        } while (index != -1);
        return -1;
    }

    @Override
    public int getLastWindowIndex(boolean shuffleModeEnabled) {
        if (childCount == 0) {
            return -1;
        }
        int index = shuffleModeEnabled ? shuffleOrder.shuffled[shuffleOrder.shuffled.length - 1]
                : childCount - 1;
        do {
            // The current timeline might be empty, keep looking until we find a non-empty one.
            if (!timelines[index].isEmpty()) {
                return firstWindowIndices[index] + timelines[index].getLastWindowIndex(shuffleModeEnabled);
            }
            index = getPreviousIndex(index, shuffleModeEnabled);
        } while (index != -1);
        return -1;
    }

    /**
     * Returns the next index to play after the given one.
     *
     * @param index The index of a child timeline.
     * @param shuffleModeEnabled Whether to use shuffle mode.
     * @return The next index to play after the given one, or -1 if there is no such index.
     */
    public final int getNextIndex(int index, boolean shuffleModeEnabled) {
        if (shuffleModeEnabled) {
            // In shuffle mode, play order follows shuffled, and indexInShuffled is its inverse.
            // For shuffled [2, 0, 1], indexInShuffled is [1, 2, 0]. After child 0 comes
            // shuffled[2], which is child 1. Child 1 sits last, so it yields -1.
            return shuffleOrder.indexInShuffled[index] < shuffleOrder.shuffled.length - 1
                    ? shuffleOrder.shuffled[shuffleOrder.indexInShuffled[index] + 1]
                    : -1;
        } else {
            return index < childCount - 1 ? index + 1 : -1;
        }
    }

    /**
     * Returns the index preceding the given one.
     *
     * @param index The index of a child timeline.
     * @param shuffleModeEnabled Whether to use shuffle mode.
     * @return The index preceding the given one, or -1 if there is no such index.
     */
    public final int getPreviousIndex(int index, boolean shuffleModeEnabled) {
        if (shuffleModeEnabled) {
            return shuffleOrder.indexInShuffled[index] > 0 ? shuffleOrder.shuffled[shuffleOrder.indexInShuffled[index] - 1] : -1;
        } else {
            return index > 0 ? index - 1 : -1;
        }
    }

    @Override
    public int getNextWindowIndex(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
        // Look for the next window inside the child timeline of the given window first.
        // Repeat mode 2 (repeat all) is handled at the concatenation level, so the child gets 0.
        int sourceIndex = ArrayUtils.binarySearchFloor(firstWindowIndices, windowIndex + 1, false, false);
        // Subtracting the child's offset gives the local index. Global window 3 in a child
        // starting at 2 is local window 1.
        int firstWindowIndexInChild = firstWindowIndices[sourceIndex];
        int nextWindowIndexInChild =
                timelines[sourceIndex].getNextWindowIndex(
                        windowIndex - firstWindowIndexInChild,
                        repeatMode != 2 ? repeatMode : 0,
                        shuffleModeEnabled);
        if (nextWindowIndexInChild != -1) {
            return firstWindowIndexInChild + nextWindowIndexInChild;
        }
        // The child has no further window, so move to the next non-empty child in play order and
        // take its first window.
        int nextSourceIndex = getNextIndex(sourceIndex, shuffleModeEnabled);
        while (nextSourceIndex != -1 && timelines[nextSourceIndex].isEmpty()) {
            nextSourceIndex = getNextIndex(nextSourceIndex, shuffleModeEnabled);
        }
        if (nextSourceIndex != -1) {
            return firstWindowIndices[nextSourceIndex]
                    + timelines[nextSourceIndex].getFirstWindowIndex(shuffleModeEnabled);
        }
        // No next window in the concatenation, so wrap around to the first one.
        if (repeatMode == 2) {
            return getFirstWindowIndex(shuffleModeEnabled);
        }
        return -1;
    }

    @Override
    public int getPreviousWindowIndex(int windowIndex) {
        // Look for the previous window inside the child timeline of the given window first.
        int sourceIndex = ArrayUtils.binarySearchFloor(firstWindowIndices, windowIndex + 1, false, false);
        int firstWindowIndexInChild = firstWindowIndices[sourceIndex];
        int previousWindowIndexInChild =
                timelines[sourceIndex].getPreviousWindowIndex(windowIndex - firstWindowIndexInChild);
        if (previousWindowIndexInChild != -1) {
            return firstWindowIndexInChild + previousWindowIndexInChild;
        }
        // Previous navigation always uses unshuffled order and takes no repeat mode, so it never
        // wraps.
        int previousSourceIndex = getPreviousIndex(sourceIndex, false);
        while (previousSourceIndex != -1 && timelines[previousSourceIndex].isEmpty()) {
            previousSourceIndex = getPreviousIndex(previousSourceIndex, false);
        }
        if (previousSourceIndex != -1) {
            return firstWindowIndices[previousSourceIndex]
                    + timelines[previousSourceIndex].getLastWindowIndex(false);
        }
        return -1;
    }

    @Override
    public WindowInfo getWindow(
            int windowIndex, WindowInfo window, long defaultPositionProjectionUs) {
        int sourceIndex = ArrayUtils.binarySearchFloor(firstWindowIndices, windowIndex + 1, false, false);
        int firstWindowIndexInChild = firstWindowIndices[sourceIndex];
        int firstPeriodIndexInChild = firstPeriodIndices[sourceIndex];
        timelines[sourceIndex]
                .getWindow(windowIndex - firstWindowIndexInChild, window, defaultPositionProjectionUs);
        Object windowUid = uids[sourceIndex];
        // A child window whose uid is SINGLE_WINDOW_UID is identified by the child uid alone.
        // Otherwise its uid becomes a pair of the child uid and the child's window uid.
        if (!WindowInfo.SINGLE_WINDOW_UID.equals(window.uid)) {
            windowUid = Pair.create(windowUid, window.uid);
        }
        window.uid = windowUid;
        // The child reports period indices local to itself. Shifting both ends by its first period
        // index makes them global.
        window.firstPeriodIndex += firstPeriodIndexInChild;
        window.lastPeriodIndex += firstPeriodIndexInChild;
        return window;
    }

    @Override
    public PeriodInfo getPeriod(
            int periodIndex, PeriodInfo period, boolean setIds) {
        int sourceIndex = ArrayUtils.binarySearchFloor(firstPeriodIndices, periodIndex + 1, false, false);
        int firstWindowIndexInChild = firstWindowIndices[sourceIndex];
        int firstPeriodIndexInChild = firstPeriodIndices[sourceIndex];
        timelines[sourceIndex]
                .getPeriod(periodIndex - firstPeriodIndexInChild, period, setIds);
        period.windowIndex += firstWindowIndexInChild;
        if (setIds) {
            Object uid = uids[sourceIndex];
            // With setIds, a child period without a uid throws NullPointerException. The pair
            // built here is the form that getIndexOfPeriod and getPeriodByUid expect.
            period.uid = Pair.create(uid, Objects.requireNonNull(period.uid));
        }
        return period;
    }

    @Override
    public int getIndexOfPeriod(Object uid) {
        // A uid that is not a pair, or that names an unknown child, maps to -1.
        if (!(uid instanceof Pair)) {
            return -1;
        }
        Pair<?, ?> childUid = (Pair<?, ?>) uid;
        Object timelineUid = childUid.first;
        Object periodUid = childUid.second;
        Integer childIndex = uidToIndex.get(timelineUid);
        int index = childIndex == null ? -1 : childIndex;
        if (index == -1) {
            return -1;
        }
        int periodIndexInChild = timelines[index].getIndexOfPeriod(periodUid);
        return periodIndexInChild == -1 ? -1 : firstPeriodIndices[index] + periodIndexInChild;
    }

    @Override
    public PeriodInfo getPeriodByUid(Object periodUid, PeriodInfo period) {
        // Unlike getIndexOfPeriod, this requires a pair naming a known child. A non-pair throws
        // ClassCastException. An unknown child gives index -1, which throws
        // ArrayIndexOutOfBoundsException below.
        Pair<?, ?> childUid = (Pair<?, ?>) periodUid;
        Object timelineUid = childUid.first;
        Object periodUidInChild = childUid.second;
        Integer childIndex = uidToIndex.get(timelineUid);
        int index = childIndex == null ? -1 : childIndex;
        int firstWindowIndexInChild = firstWindowIndices[index];
        timelines[index].getPeriodByUid(periodUidInChild, period);
        period.windowIndex += firstWindowIndexInChild;
        // The period keeps the caller's composite uid, not the child's local one.
        period.uid = periodUid;
        return period;
    }

    @Override
    public Object getUidOfPeriod(int index) {
        int sourceIndex = ArrayUtils.binarySearchFloor(firstPeriodIndices, index + 1, false, false);
        int firstPeriodIndexInChild = firstPeriodIndices[sourceIndex];
        Object periodUidInChild = timelines[sourceIndex]
                .getUidOfPeriod(index - firstPeriodIndexInChild);
        // Returns the same pair shape that getIndexOfPeriod accepts, so the two round-trip.
        return Pair.create(uids[sourceIndex], periodUidInChild);
    }
}
