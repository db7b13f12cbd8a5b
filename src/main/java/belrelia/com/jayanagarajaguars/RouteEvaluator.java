/*
 * Linearly interpolates between two map coordinates, letting a property animator move a LatLng
 * along a straight line in latitude and longitude.
 */
package belrelia.com.jayanagarajaguars;

import android.animation.TypeEvaluator;

import com.google.android.gms.maps.model.LatLng;

public class RouteEvaluator implements TypeEvaluator<LatLng> {
    @Override
    public LatLng evaluate(float t, LatLng startValue,
                           LatLng endValue) {
        // At t=0.5, going from (10,20) to (12,24) gives (11,22).
        return new LatLng(
                startValue.latitude
                        + ((endValue.latitude - startValue.latitude) * t),
                startValue.longitude
                        + ((endValue.longitude - startValue.longitude) * t)
        );
    }
}
