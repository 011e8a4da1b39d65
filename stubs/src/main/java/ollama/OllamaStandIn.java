// Stand-in of the Ollama server: POST /api/generate runs the prompt through a GGUF model file with de.kherud:llama.
package ollama;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import de.kherud.llama.InferenceParameters;
import de.kherud.llama.LlamaModel;
import de.kherud.llama.ModelParameters;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * A small HTTP server on 127.0.0.1 answering Ollama's /api/generate with the model it was started with.
 */
public class OllamaStandIn {
    /** args[0] = GGUF model path, args[1] = port (default 11434). */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 11434);
        System.out.println("Ollama stand-in listening on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Loads the model and starts the server on the port (0 = any free port). */
    public static HttpServer start(String modelPath, int port) throws IOException {
        LlamaModel model = new LlamaModel(new ModelParameters().setModel(modelPath).disableLog());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/generate", exchange -> {
            JsonObject request = JsonParser.parseReader(
                new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject options = request.has("options") ? request.getAsJsonObject("options") : new JsonObject();
            // Unlike Ollama, which loads the model the request names, every request uses the model
            // given at start, and only the temperature and num_predict options apply.
            InferenceParameters params = new InferenceParameters(request.get("prompt").getAsString());
            if (options.has("temperature")) params.setTemperature(options.get("temperature").getAsFloat());
            if (options.has("num_predict")) params.setNPredict(options.get("num_predict").getAsInt());
            String text;
            synchronized (model) {
                text = model.complete(params);
            }
            JsonObject response = new JsonObject();
            response.add("model", request.get("model"));
            response.addProperty("response", text);
            // Always one JSON reply, even when "stream" is true or absent, unlike Ollama, which
            // streams chunks by default.
            response.addProperty("done", true);
            byte[] bytes = response.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }
}
