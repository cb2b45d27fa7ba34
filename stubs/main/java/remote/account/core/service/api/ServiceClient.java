// Stand-in for the publisher's licence-service client library, which no registry serves: a retrofit2 client
// of its JSON calls (open a service session, log a user in, list the user's licences). An answer with an
// "error" object ends in a ServiceException with the service's code and description.
package remote.account.core.service.api;

import ivs.network.ServiceException;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import shdd.android.components.zanichelli.usercore.classes.GetLicensesResult;

public class ServiceClient {

    public interface Api {
        @FormUrlEncoded
        @POST("session/open")
        Call<ResponseBody> login(@Field("service_login") String login, @Field("service_password") String password);

        @FormUrlEncoded
        @POST("user/login")
        Call<ResponseBody> userLogin(@Field("session_id") String sessionId, @Field("username") String username,
                @Field("password") String password);

        @FormUrlEncoded
        @POST("user/licenses")
        Call<ResponseBody> licenses(@Field("session_id") String sessionId, @Field("login_id") String loginId,
                @Field("only_active") boolean onlyActive, @Field("with_details") boolean withDetails);
    }

    public interface Type<T> {
        T parse(JSONObject json) throws JSONException;
    }

    public static class Session {
        public String sessionId;
    }

    public static class Login {
        public String loginId;
    }

    public final Api api;
    public final Type<Session> sessionType = new Type<Session>() {
        @Override
        public Session parse(JSONObject json) throws JSONException {
            Session session = new Session();
            session.sessionId = json.getString("session_id");
            return session;
        }
    };
    public final Type<Login> loginType = new Type<Login>() {
        @Override
        public Login parse(JSONObject json) throws JSONException {
            Login login = new Login();
            login.loginId = json.getString("login_id");
            return login;
        }
    };
    public final Type<GetLicensesResult> licensesType = new Type<GetLicensesResult>() {
        @Override
        public GetLicensesResult parse(JSONObject json) throws JSONException {
            return GetLicensesResult.fromJson(json);
        }
    };

    public ServiceClient(ServerEnvironment environment) {
        api = new Retrofit.Builder().baseUrl(environment.baseUrl).build().create(Api.class);
    }

    /** Runs the call; an HTTP error status other than the accepted ones is a ServiceException. */
    public JSONObject execute(Call<ResponseBody> call, List<Integer> acceptedErrors) throws IOException, JSONException, ServiceException {
        Response<ResponseBody> response = call.execute();
        ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
        if (!response.isSuccessful() && !acceptedErrors.contains(response.code()) && body == null) {
            throw new ServiceException(response.code(), response.message());
        }
        return new JSONObject(body.string());
    }

    public <T> T parse(Type<T> type, JSONObject json) throws JSONException, ServiceException {
        JSONObject error = json.optJSONObject("error");
        if (error != null) {
            throw new ServiceException(error.optInt("code"), error.optString("description"));
        }
        return type.parse(json);
    }

    public Login login(String sessionId, String username, String password) throws IOException, JSONException, ServiceException {
        return parse(loginType, execute(api.userLogin(sessionId, username, password), java.util.Collections.<Integer>emptyList()));
    }

    public GetLicensesResult getLicenses(String sessionId, String loginId, boolean onlyActive, boolean withDetails)
            throws IOException, JSONException, ServiceException {
        return parse(licensesType, execute(api.licenses(sessionId, loginId, onlyActive, withDetails), java.util.Collections.<Integer>emptyList()));
    }
}
