// Stand-in for the Play services Places AutocompletePredictionBuffer.
package com.google.android.gms.location.places;

import java.util.Iterator;
import java.util.List;

/**
 * Wraps a plain list with nothing to release, unlike the Play services buffer, which must be
 * released after use.
 */
public final class AutocompletePredictionBuffer implements Iterable<AutocompletePrediction> {
    private final List<AutocompletePrediction> predictions;

    AutocompletePredictionBuffer(List<AutocompletePrediction> predictions) {
        this.predictions = predictions;
    }

    @Override
    public Iterator<AutocompletePrediction> iterator() {
        return predictions.iterator();
    }
}
