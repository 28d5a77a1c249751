/*
 * Builds three response objects with Gson, writes each through Java serialization and reads it
 * back, then checks that the copy equals the original with its nested lists and maps.
 */
package upstairs.android.com.salama_android.data.models.responses;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializableResponsesTest {

    /** The Serializable responses come back whole, with the items they hold. */
    @Test
    public void responsesWithTheirItemsSurviveSerialization() throws Exception {
        Gson gson = new Gson();
        // Each JSON string holds nested items, so writeObject throws NotSerializableException if
        // any element class inside a response is not Serializable.
        Object[] responses = {
                gson.fromJson("{\"appUserPathNodes\":[{\"id\":1,\"app_course_path_node_id\":4}]}", AppUserPathResults.class),
                gson.fromJson("{\"results\":{\"examProgressNodes\":[{\"id\":1,\"node\":{\"id\":2}}]}}", UserExamProgressNodesResponse.class),
                gson.fromJson("{\"results\":{\"paymentProfiles\":{\"paytabs\":[{\"id\":1,\"last_4_digits\":\"4242\"}]}}}", UserPaymentProfileResponse.class)};
        for (Object response : responses) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Closing the stream flushes its buffered bytes, so toByteArray below sees the whole
            // object.
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(response);
            }
            // The check relies on the response classes' equals; under identity equality a
            // deserialized copy would never match.
            assertEquals(response, new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject());
        }
    }
}
