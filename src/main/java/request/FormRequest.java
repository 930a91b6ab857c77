package request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/** A form POST of params to url, with the headers; started as ApiRequest is. */
public class FormRequest extends ApiRequest {
    @Override
    protected Request.Builder request() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        return new Request.Builder().url(url).post(form.build());
    }
}
