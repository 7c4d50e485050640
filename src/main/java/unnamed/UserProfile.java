/*
 * Holds a user's image fields, country and nickname, read from a JSON object. fromJson is the only
 * way to build one. The getters return the stored strings, and toString prints only the photo,
 * thumbnail and country.
 */
package unnamed;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class UserProfile {

    private String photoImg;
    private String userImage;
    private String thumbnailImg;
    private String country;
    private String nickname;


    private UserProfile(JSONObject profileJson){
        // A null object leaves every field null. With an object present, optString gives an empty
        // string for each missing key rather than null.
        if(profileJson != null){
            photoImg = profileJson.optString("photo_img");
            userImage = profileJson.optString("user_image");
            // The thumbnail comes from the photo_img_thumbnail key.
            thumbnailImg = profileJson.optString("photo_img_thumbnail");
            country = profileJson.optString("country");
            profileJson.optString("");
            nickname = profileJson.optString("nickname");
        }
    }

    public static UserProfile fromJson(JSONObject profileJson){
        return new UserProfile(profileJson);
    }

    public String getUserImage() {
        return userImage;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhotoImg() {
        return photoImg;
    }

    public String getCountry() {
        return country;
    }

    @NonNull
    @Override
    public String toString() {
        return "img:"+photoImg +"**"+"thumbnaiImg:"+thumbnailImg+"**country:"+country;
    }

    public String getThumbnailImg() {
        return thumbnailImg;
    }
}
