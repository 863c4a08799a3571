/*
 * Iterates the pieces of ranges.input that lie between matches of ranges.nextMatchFinder, like a
 * split, yielding each piece as an IntSpan and always ending with the tail after the last match.
 * Work is lazy: hasNext and next call advance only while state is -1, and next hands out the span
 * and resets state so the following call searches again.
 */
package unnamed;

import java.util.Iterator;

public final class RegexMatchIterator implements Iterator, ReadOnlyMarker {
    public IntSpan currentRange;
    public final DelimitedRanges ranges;
    /**
     * -1 means the next span is not computed yet, 1 means currentRange holds it, 0 means the
     * iteration is over.
     */
    public int state;
    public int lastEnd;
    /**
     * Where the next search starts; -1 once the tail span has been produced, so the following
     * advance ends the iteration.
     */
    public int nextIndex;

    public RegexMatchIterator(DelimitedRanges ranges) {
        this.ranges = ranges;
        state = -1;
        nextIndex = lastEnd = CameraFactory.coerceIn(0, 0, ranges.input.length());
    }

    public final void advance() {
        String input = ranges.input;
        if (nextIndex < 0) {
            state = 0;
            currentRange = null;
            return;
        }

        // Past the end (after an empty match at the end) or with no more matches, the rest from
        // lastEnd to the end becomes the last span, even when empty.
        if (nextIndex > input.length()) {
            currentRange = new IntSpan(lastEnd, input.length() - 1, 1);
            nextIndex = -1;
        } else {
            KeyValuePair match = (KeyValuePair) ranges.nextMatchFinder.find(input, nextIndex);
            if (match == null) {
                currentRange = new IntSpan(lastEnd, input.length() - 1, 1);
                nextIndex = -1;
            } else {
                // The finder gives (start, length): the span runs from lastEnd up to start, and
                // the next one begins after the match. E.g. "a,b" split on "," first gets (1,1),
                // yielding the piece before index 1 and lastEnd 2; then no match yields 2..2.
                int index = ((Number) match.first).intValue();
                int length = ((Number) match.second).intValue();
                currentRange = CameraFactory.rangeUntil(lastEnd, index);
                lastEnd = index + length;
                // Step past empty matches so the search makes progress
                nextIndex = lastEnd + (length == 0 ? 1 : 0);
            }
        }

        state = 1;
    }

    @Override
    public final boolean hasNext() {
        if (state == -1) {
            advance();
        }

        return state == 1;
    }

    @Override
    public final Object next() {
        if (state == -1) {
            advance();
        }

        // Calling next after the last span throws NoSuchElementException.
        if (state == 0) {
            ThrowHelpers.throwNoSuchElement();
            return null;
        } else {
            IntSpan result = currentRange;
            currentRange = null;
            state = -1;
            return result;
        }
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
