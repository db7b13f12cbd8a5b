/*
 * Shows a bar graph of fixed sample entries and a map preview of a route between two fixed
 * coordinates. onCreateView builds the graph from itens, then load requests directions for the
 * route and, for each route returned, builds a static map URL that draws its encoded overview
 * polyline and loads it into the preview with Glide. Tapping the preview opens MapView_Activity.
 */
package Fragment_classes;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import br.com.felix.horizontalbargraph.HorizontalBar;
import br.com.felix.horizontalbargraph.model.BarItem;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import belrelia.com.jayanagarajaguars.MapView_Activity;
import belrelia.com.jayanagarajaguars.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RunActivity_Fragment extends Fragment {

    private static final String TAG = "RunActivity_Fragment";

    HorizontalBar horizontal;
    ImageView ivUrl;

    /**
     * Directions request with fixed origin and destination; load reads the routes array from its
     * response.
     */
    String JSON_URL = "https://maps.googleapis.com/maps/api/directions/json?origin=12.933141,%2077.557452&destination=12.965399,77.506364&key=YOUR_GOOGLE_MAPS_API_KEY";
    String url4 = "https://maps.googleapis.com/maps/api/staticmap?size=600x300&maptype=roadmap&markers=icon:http://api.mapicons.example/app_images/ic_pin.png%7C12.933141,%2077.557452&markers=icon:http://api.mapicons.example/app_images/ic_pin_destination_toolbar.png%7C12.956102,%2077.549810&key=YOUR_GOOGLE_MAPS_API_KEY";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_run_activity, container, false);
        horizontal = (HorizontalBar) view.findViewById(R.id.horizontal);

        // The bar items must be added before build, which renders them with animation enabled.
        horizontal.init(getActivity())
                .hasAnimation(true)
                .addAll(itens())
                .build();


        ivUrl = (ImageView) view.findViewById(R.id.mapPreview);

        load();

        ivUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "Clicked", Toast.LENGTH_SHORT).show();
                Intent ik = new Intent(getActivity(), MapView_Activity.class);
                startActivity(ik);
            }
        });

        return view;
    }

    // Sample entries for the bar graph
    private List<BarItem> itens() {
        List<BarItem> itens = new ArrayList<>();
        // Produces three identical bars, each labeled "Teste 0" with value 750.0 and the colors
        // gray and white.
        for (int i = 0; i < 3; i++) {
            itens.add(new BarItem("Teste 0", 750.0, Color.GRAY, Color.WHITE));
        }

        return itens;
    }


    // Fetches the route and shows it as a static map image
    private void load() {

        StringRequest stringRequest = new StringRequest(Request.Method.GET, JSON_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, "onResponse: response " + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONArray array = object.getJSONArray("routes");

                            // Every route loads into the same ImageView, so with several routes
                            // the image from the last load is the one left showing.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject o = array.getJSONObject(i);
                                JSONObject polyLine = o.getJSONObject("overview_polyline");
                                String overview_polyline = polyLine.getString("points");


                                // The route's encoded polyline is appended as the enc: value of
                                // the path, drawn in red at weight 5; %7C encodes the "|"
                                // separators between parameter parts.
                                String url = "https://maps.googleapis.com/maps/api/staticmap?size=600x250&maptype=roadmap&markers=icon:http://api.mapicons.example/app_images/ic_pin.png%7C12.933141,%2077.557452&markers=icon:http://api.mapicons.example/app_images/ic_pin_destination_toolbar.png%7C12.965399,77.506364&path=color:0xff0000ff%7Cweight:5%7Cenc:" + overview_polyline + "&format=jpg";
                                // The response can arrive after the fragment is detached, and
                                // Glide.with needs a live activity, so loading is skipped then.
                                if (getActivity() != null) {
                                    Glide.with(getActivity()).load(url).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(ivUrl);
                                }
                                Log.e(TAG, "onResponse: overview_polyline " + overview_polyline);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows Volley's error message only while the fragment is still attached.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // A new request queue is created on every load call.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }
}
