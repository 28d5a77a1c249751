/*
 * Holds one link between a course and an app user as a serializable value object. Lombok generates
 * accessors, toString, and equals/hashCode over all six fields, so two records are equal only when
 * every field matches, including the nested user.
 */
package upstairs.android.com.salama_android.data.models.responses;

import java.io.Serializable;
import java.util.Date;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import upstairs.android.com.salama_android.data.models.User;

@ToString
@EqualsAndHashCode
public class AppCourseUser implements Serializable {

        @Getter
        @Setter
        private int id;

        @Setter
        @Getter
        private int app_course_id;

        @Getter
        @Setter
        private int app_user_id;

        @Setter
        @Getter
        private Date created_at;

        @Setter
        @Getter
        private Date updated_at;

        @Setter
        @Getter
        private User app_user;

        public AppCourseUser(){

        }

        /**
         * Copies each argument into its field without checks, so null dates or a null user pass
         * through. The no-argument constructor leaves the ints at zero and the references null.
         */
        public AppCourseUser(int id, int app_course_id, int app_user_id, Date created_at, Date updated_at, User app_user){
               this.id = id;
               this.app_course_id = app_course_id;
               this.app_user_id = app_user_id;
               this.created_at = created_at;
               this.updated_at = updated_at;
               this.app_user = app_user;
        }
}
