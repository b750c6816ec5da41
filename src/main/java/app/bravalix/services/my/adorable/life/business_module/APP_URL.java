/*
 * Holds the two backend addresses used across the module: the POST endpoint and the uploaded-files
 * base.
 */
package app.bravalix.services.my.adorable.life.business_module;

public class APP_URL {

  static public String Url       = "https://www.app-backend.example/webservices/webservices.php";
  public static String ImageURL = "https://www.app-backend.example/webservices/upload_files/";
}
