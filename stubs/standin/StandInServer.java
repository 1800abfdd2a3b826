// Stand-in for the operator's roaming-data server and push server, which can't be had here. One
// HTTP server on localhost serves both from the data files in stubs/data: the countries, their
// flags (plain placeholder images) and the plan-type config; and the push API that the push
// library posts multipart forms to, answering {"Response", "Msg", "Data"}.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class StandInServer {
    public static final int PORT = 8765;

    public final JsonObject roaming;
    public final JsonObject push;
    /** Registrations by device id: {RegistrationGuid, devicetoken}. */
    public final Map<String, JsonObject> registrations = new HashMap<>();
    /** Every push status posted, one {pushid, pushstatusId, IsBroadcast} each. */
    public final List<JsonObject> pushStatuses = new ArrayList<>();
    /** User info by user guid. */
    public final Map<String, JsonArray> userInfo = new HashMap<>();
    private boolean tokenRefreshRequested;
    private final HttpServer server;

    public StandInServer(int port, String dataDir) throws IOException {
        roaming = read(dataDir + "/roaming.json");
        push = read(dataDir + "/push.json");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/roaming/", this::roaming);
        server.createContext("/flags/", this::flag);
        server.createContext("/push/", this::push);
    }

    public static void main(String[] args) throws IOException {
        new StandInServer(PORT, args.length > 0 ? args[0] : "stubs/data").start();
        System.out.println("Stand-in server on http://localhost:" + PORT);
    }

    private static JsonObject read(String file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public StandInServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The next registration is answered with a request to refresh the device's token. */
    public synchronized void requestTokenRefresh() {
        tokenRefreshRequested = true;
    }

    private void roaming(HttpExchange exchange) throws IOException {
        JsonObject data = new JsonObject();
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/roaming/countries")) {
            JsonArray countries = roaming.getAsJsonArray("countries").deepCopy();
            for (JsonElement country : countries) {
                JsonObject c = country.getAsJsonObject();
                c.addProperty("countryLink", "http://localhost:" + server.getAddress().getPort() + "/flags/" + c.get("countryIsoNumber").getAsString() + ".png");
            }
            data.add("countryInfo", countries);
        } else if (path.equals("/roaming/config")) {
            data.add("displayMode", roaming.get("displayMode"));
        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 1);
        reply.addProperty("message", "OK");
        reply.add("data", data);
        send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A flag placeholder: one solid colour taken from the country code. */
    private void flag(HttpExchange exchange) throws IOException {
        String iso = exchange.getRequestURI().getPath().replaceAll(".*/|\\.png$", "");
        BufferedImage image = new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((iso.hashCode() & 0xff) / 255f, 0.6f, 0.9f);
        for (int x = 0; x < 48; x++) for (int y = 0; y < 32; y++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private synchronized void push(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange);
        String call = exchange.getRequestURI().getPath().substring("/push/".length());
        JsonObject reply;
        if (!push.get("appGuid").getAsString().equals(form.get("AppGuid"))) {
            reply = reply(0, "Unknown application", null);
        } else {
            reply = answer(call, form);
        }
        send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject answer(String call, Map<String, String> form) {
        switch (call) {
            case "CheckVersionControl":
                return checkVersion(form.get("Version"));
            case "Register": {
                JsonObject registration = new JsonObject();
                if (tokenRefreshRequested) {
                    tokenRefreshRequested = false;
                    registration.addProperty("ResetToken", 1);
                    return reply(1, "Refresh the token", registration);
                }
                String device = form.get("deviceudid");
                JsonObject kept = registrations.get(device);
                String guid = kept != null ? kept.get("RegistrationGuid").getAsString() : UUID.randomUUID().toString();
                kept = new JsonObject();
                kept.addProperty("RegistrationGuid", guid);
                kept.addProperty("devicetoken", form.get("devicetoken"));
                kept.addProperty("languageid", form.get("languageid"));
                registrations.put(device, kept);
                registration.addProperty("RegistrationGuid", guid);
                registration.add("RegistrationSettingsList", flatSettings());
                registration.addProperty("ResetToken", 0);
                return reply(1, "Registered", registration);
            }
            case "UnRegister":
                for (Map.Entry<String, JsonObject> entry : registrations.entrySet()) {
                    if (entry.getValue().get("RegistrationGuid").getAsString().equals(form.get("registrationguid"))) {
                        registrations.remove(entry.getKey());
                        return reply(1, "Unregistered", null);
                    }
                }
                return reply(0, "Not registered", null);
            case "SetPushStatus": {
                JsonObject status = new JsonObject();
                status.addProperty("PushID", form.get("pushid"));
                status.addProperty("PushStatusID", Integer.parseInt(form.get("pushstatusId")));
                status.addProperty("IsBroadcast", form.get("IsBroadcast"));
                pushStatuses.add(status);
                return reply(1, "Status saved", null);
            }
            case "SetPushStatuses":
                for (JsonElement status : JsonParser.parseString(form.get("PushStatuses")).getAsJsonArray()) {
                    pushStatuses.add(status.getAsJsonObject());
                }
                return reply(1, "Statuses saved", null);
            case "GetLanguages":
                return reply(1, "OK", push.get("languages"));
            case "GetPlatforms":
                return reply(1, "OK", push.get("platforms"));
            case "GetRegistrationSettings":
                return reply(1, "OK", push.get("settings"));
            case "SetRegistrationSetting":
                for (JsonElement setting : flatSettingsOf(push.getAsJsonArray("settings"))) {
                    JsonObject s = setting.getAsJsonObject();
                    if (s.get("RegistrationSettingID").getAsString().equals(form.get("registrationsettinglistID"))) {
                        s.addProperty("Value", Integer.parseInt(form.get("settingvalue")));
                        return reply(1, "Setting saved", null);
                    }
                }
                return reply(0, "Unknown setting", null);
            case "SetUserInfo":
                userInfo.put(form.get("UserGuid"), JsonParser.parseString(form.get("UserInfo")).getAsJsonArray());
                return reply(1, "User info saved", null);
            default:
                return reply(0, "Unknown request " + call, null);
        }
    }

    /**
     * Locked versions are refused; one below the minimum must update, one below the latest may.
     */
    private JsonObject checkVersion(String version) {
        JsonObject versions = push.getAsJsonObject("versions");
        int status;
        if (version == null) {
            return reply(0, "No version given", null);
        } else if (versions.getAsJsonArray("locked").contains(new com.google.gson.JsonPrimitive(version))) {
            status = 1;
        } else if (compare(version, versions.get("minimum").getAsString()) < 0) {
            status = 2;
        } else if (compare(version, versions.get("latest").getAsString()) < 0) {
            status = 3;
        } else {
            status = 4;
        }
        JsonObject data = new JsonObject();
        data.addProperty("StatusId", status);
        data.addProperty("ReturnMessage", versions.getAsJsonObject("messages").get(String.valueOf(status)).getAsString());
        return reply(1, "OK", data);
    }

    private static int compare(String one, String other) {
        String[] a = one.split("\\."), b = other.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) return Integer.compare(x, y);
        }
        return 0;
    }

    /** The settings and their sub-settings as one list of RegistrationSetting. */
    private JsonArray flatSettings() {
        JsonArray list = new JsonArray();
        for (JsonElement setting : flatSettingsOf(push.getAsJsonArray("settings"))) {
            JsonObject s = setting.getAsJsonObject(), r = new JsonObject();
            r.add("ApplicationSettingsID", s.get("ApplicationSettingsID"));
            r.add("Name", s.get("Name"));
            r.addProperty("RegistrationSettingID", s.get("RegistrationSettingID").getAsInt());
            r.add("Value", s.get("Value"));
            list.add(r);
        }
        return list;
    }

    private static List<JsonElement> flatSettingsOf(JsonArray settings) {
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement setting : settings) {
            all.add(setting);
            if (setting.getAsJsonObject().has("Settings")) {
                all.addAll(flatSettingsOf(setting.getAsJsonObject().getAsJsonArray("Settings")));
            }
        }
        return all;
    }

    private static JsonObject reply(int response, String message, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Response", response);
        reply.addProperty("Msg", message);
        if (data != null) reply.add("Data", data);
        return reply;
    }

    /** The fields of a multipart/form-data body. */
    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (type == null || !type.contains("boundary=")) return form;
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int nameAt = part.indexOf("name=\"");
            int valueAt = part.indexOf("\r\n\r\n");
            if (nameAt < 0 || valueAt < 0) continue;
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String value = part.substring(valueAt + 4);
            form.put(name, value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

}
