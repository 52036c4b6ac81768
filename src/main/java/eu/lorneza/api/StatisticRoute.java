package eu.lorneza.api;

import com.fasterxml.jackson.core.type.TypeReference;

import eu.lorneza.api.entities.Statistics;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

class StatisticRoute {
    private final static String FUN = "statistic";
    /**
     * Formats in the device's default time zone, so the day sent is the local calendar day, e.g.
     * yyyy-MM-dd, in ASCII digits whatever the device's locale. Each call formats with its own copy,
     * as SimpleDateFormat is not thread-safe.
     */
    private final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * Either bound may be null. A null bound is simply left out of the query.
     */
    public static Statistics getStatistic(Date from, Date to) throws IOException, ApiException, ApiValidationException {
        HttpUrl.Builder urlBuilder = RequestPreSetter.getHttpUrlBuilder(FUN);
        if (from != null) {
            urlBuilder.addQueryParameter("date_from", ((SimpleDateFormat) dateFormat.clone()).format(from));
        }
        if (to != null) {
            urlBuilder.addQueryParameter("date_to", ((SimpleDateFormat) dateFormat.clone()).format(to));
        }
        Request request = new Request.Builder()
                .url(urlBuilder.build())
                .build();

        Response response = HttpClientFactory.getClient().newCall(request).execute();
        return ResponseHandler.readValue(response, new TypeReference<Statistics>() {
        });
    }
}
