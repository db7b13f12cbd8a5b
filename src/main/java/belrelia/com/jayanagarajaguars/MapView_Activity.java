/*
 * Fetches one route from the Directions API, decodes its overview polyline, draws it as a red line
 * and slides a marker along it once over five seconds. The map callback and the network response
 * can arrive in either order. Each stores its own half (mMap or route) and calls showRoute, which
 * draws only when both are set.
 */
package belrelia.com.jayanagarajaguars;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The route of RunActivity_Fragment on a Google map, its marker moved along the path with
 * RouteEvaluator.
 */
public class MapView_Activity extends AppCompatActivity implements OnMapReadyCallback {

    String JSON_URL = "https://maps.googleapis.com/maps/api/directions/json?origin=12.933141,%2077.557452&destination=12.965399,77.506364&key=YOUR_GOOGLE_MAPS_API_KEY";
    GoogleMap mMap;
    List<LatLng> route;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_view);
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        // No error listener is passed, so a failed request leaves route null and nothing is drawn.
        Volley.newRequestQueue(this, new ChatApplication(this).hurlStack).add(new StringRequest(Request.Method.GET, JSON_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Only the first route is used. A missing key throws JSONException,
                            // which is printed and leaves the map empty.
                            route = decode(new JSONObject(response).getJSONArray("routes").getJSONObject(0)
                                    .getJSONObject("overview_polyline").getString("points"));
                            showRoute();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, null));
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        showRoute();
    }

    private void showRoute() {
        // Whichever of the map and the route comes first returns here, and the second caller does
        // the drawing.
        if (mMap == null || route == null || route.isEmpty()) return;
        mMap.addPolyline(new PolylineOptions().addAll(route).color(Color.RED).width(6f));
        final Marker marker = mMap.addMarker(new MarkerOptions().position(route.get(0)));
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(route.get(0), 13));
        // The route points become keyframes, and RouteEvaluator supplies the LatLng between them.
        // The listener below casts each value and moves the marker to it.
        ValueAnimator animator = ValueAnimator.ofObject(new RouteEvaluator(), route.toArray());
        animator.setDuration(5000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                marker.setPosition((LatLng) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /** Decodes an encoded polyline (the directions API's points) into its coordinates. */
    static List<LatLng> decode(String encoded) {
        List<LatLng> points = new ArrayList<>();
        // lat and lng run across the whole string because each pair is a difference from the
        // previous point, in units of 1e-5 degrees.
        int index = 0, lat = 0, lng = 0;
        while (index < encoded.length()) {
            int[] delta = new int[2];
            for (int k = 0; k < 2; k++) {
                int b, shift = 0, result = 0;
                do {
                    // Each character minus 63 gives 5 data bits plus a continuation bit 0x20, and
                    // the chunks are joined lowest first. For example '?' gives 0 and ends the
                    // value, while '@' gives 1.
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // The low bit marks a negative value: result 1 becomes ~0 = -1 and result 2
                // becomes 1, so "??" adds a zero step.
                delta[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += delta[0];
            lng += delta[1];
            // For example, running totals 1293314 and 7755745 become 12.93314 and 77.55745.
            points.add(new LatLng(lat / 1E5, lng / 1E5));
        }
        return points;
    }
}
