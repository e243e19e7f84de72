// Stand-in for the Play services Places GeoDataApi: predictions and look-ups search a small list of
// downtown San Francisco places shipped here, by case-insensitive text in the name or address.
// A client that is not connected gets no results.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class GeoDataApi {
    private static final List<Place> PLACES = Arrays.asList(
            new Place("sf-union-square", "Union Square", "333 Post St, San Francisco, CA 94108", 37.7880, -122.4075),
            new Place("sf-ferry-building", "Ferry Building", "1 Ferry Building, San Francisco, CA 94111", 37.7955, -122.3937),
            new Place("sf-moscone-center", "Moscone Center", "747 Howard St, San Francisco, CA 94103", 37.7842, -122.4016),
            new Place("sf-coit-tower", "Coit Tower", "1 Telegraph Hill Blvd, San Francisco, CA 94133", 37.8024, -122.4058),
            new Place("sf-oracle-park", "Oracle Park", "24 Willie Mays Plaza, San Francisco, CA 94107", 37.7786, -122.3893),
            new Place("sf-transamerica", "Transamerica Pyramid", "600 Montgomery St, San Francisco, CA 94111", 37.7952, -122.4028),
            new Place("sf-caltrain", "San Francisco Caltrain Station", "700 4th St, San Francisco, CA 94107", 37.7766, -122.3947),
            new Place("sf-transit-center", "Salesforce Transit Center", "425 Mission St, San Francisco, CA 94105", 37.7896, -122.3964),
            new Place("sf-city-hall", "San Francisco City Hall", "1 Dr Carlton B Goodlett Pl, San Francisco, CA 94102", 37.7793, -122.4193),
            new Place("sf-pier-39", "Pier 39", "Beach St & The Embarcadero, San Francisco, CA 94133", 37.8087, -122.4098),
            new Place("sf-dragon-gate", "Chinatown Dragon Gate", "Bush St & Grant Ave, San Francisco, CA 94108", 37.7908, -122.4058),
            new Place("sf-ghirardelli", "Ghirardelli Square", "900 North Point St, San Francisco, CA 94109", 37.8059, -122.4229),
            new Place("sf-powell-station", "Powell Street Station", "899 Market St, San Francisco, CA 94103", 37.7844, -122.4080));

    /**
     * Matches the query as a substring against a fixed list, unlike Play services, which asks the
     * Google Places service and also takes bounds and a filter.
     */
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(final GoogleApiClient client, final String query) {
        return new PendingResult<>(() -> {
            List<AutocompletePrediction> found = new ArrayList<>();
            String text = query.trim().toLowerCase(Locale.ROOT);
            if (client.isConnected() && !text.isEmpty()) {
                for (Place place : PLACES) {
                    if (place.getName().toString().toLowerCase(Locale.ROOT).contains(text)
                            || place.getAddress().toString().toLowerCase(Locale.ROOT).contains(text)) {
                        found.add(new AutocompletePrediction(place));
                    }
                }
            }
            return new AutocompletePredictionBuffer(found);
        });
    }

    /**
     * Takes a single id, where Play services accepts any number of place ids in one call.
     */
    public PendingResult<PlaceBuffer> getPlaceById(final GoogleApiClient client, final String placeId) {
        return new PendingResult<>(() -> {
            List<Place> found = new ArrayList<>();
            for (Place place : PLACES) {
                if (client.isConnected() && place.getId().equals(placeId)) found.add(place);
            }
            return new PlaceBuffer(found);
        });
    }
}
