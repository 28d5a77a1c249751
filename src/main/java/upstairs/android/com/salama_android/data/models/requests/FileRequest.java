/*
 * Serializable body holding a file string and the name of its encoding.
 */
package upstairs.android.com.salama_android.data.models.requests;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class FileRequest implements Serializable {
    private String file;
    private String encoding;
}
