/*
 * Gson model for the checksum script's JSON reply, mapping ORDER_ID, payt_STATUS and CHECKSUMHASH
 * onto fields through SerializedName. Init_Paytm reads only the checksum, through getCHECKSUMHASH.
 * ORDER_ID is typed Object, so Gson accepts it whether it arrives as a string or a number. Fields
 * absent from the JSON stay null.
 */
package com.cynefen.admin.PENKRAFT.Paytm;

import com.google.gson.annotations.SerializedName;

public class check_sum_response{

    @SerializedName("ORDER_ID")
    private Object oRDERID;

    @SerializedName("payt_STATUS")
    private String paytSTATUS;

    @SerializedName("CHECKSUMHASH")
    private String cHECKSUMHASH;

    public void setORDERID(Object oRDERID){
        this.oRDERID = oRDERID;
    }

    public Object getORDERID(){
        return oRDERID;
    }

    public void setPaytSTATUS(String paytSTATUS){
        this.paytSTATUS = paytSTATUS;
    }

    public String getPaytSTATUS(){
        return paytSTATUS;
    }

    public void setCHECKSUMHASH(String cHECKSUMHASH){
        this.cHECKSUMHASH = cHECKSUMHASH;
    }

    public String getCHECKSUMHASH(){
        return cHECKSUMHASH;
    }

    @Override
    public String toString(){
        return
                "check_sum_response{" +
                        "oRDER_ID = '" + oRDERID + '\'' +
                        ",payt_STATUS = '" + paytSTATUS + '\'' +
                        ",cHECKSUMHASH = '" + cHECKSUMHASH + '\'' +
                        "}";
    }
}
