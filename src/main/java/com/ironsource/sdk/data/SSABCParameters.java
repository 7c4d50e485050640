package com.ironsource.sdk.data;

public class SSABCParameters extends SSAObj {
   private String mConnectionRetries;
   private String CONNECTION_RETRIES = "connectionRetries";

   /**
    * The retries value stays null unless the check on "connectionRetries" passes.
    */
   public SSABCParameters(String jsonConfigs) {
      super(jsonConfigs);
      if(this.containsKey("connectionRetries")) {
         this.setConnectionRetries(this.getString(this.CONNECTION_RETRIES));
      }

   }

   public void setConnectionRetries(String retries) {
      this.mConnectionRetries = retries;
   }

   public String getConnectionRetries() {
      return this.mConnectionRetries;
   }
}
