package com.ironsource.sdk.data;

public class PUrez extends HLwwU {
   private String PUrez;
   private String iKKLr = "connectionRetries";

   /**
    * The retries value stays null unless the check on "connectionRetries" passes.
    */
   public PUrez(String jsonConfigs) {
      super(jsonConfigs);
      if(this.seAVg("connectionRetries")) {
         this.JEZLc(this.zRNEo(this.iKKLr));
      }

   }

   public void JEZLc(String retries) {
      this.PUrez = retries;
   }

   public String iKKLr() {
      return this.PUrez;
   }
}
