package com.milerel.kclientlibv50;

import android.location.GpsStatus;

import java.util.concurrent.atomic.AtomicBoolean;

//Classe que recebe os dados NMEA da antena do dispositivo:
public class GPSNmeaListener implements GpsStatus.NmeaListener
{
 String buffer="";
 String longitude="";
 String latitude="";
 String altitude="";
 String speed="";
 String heading="";
 String date="";
 String time="";
 String satellites="";
 String rmcSentence="";
 String ggaSentence="";
 String lastNmea="";
 String pendingMessage="";
 boolean fixValid=false;
 /**
  * lock guards the parsed fields shared by the NMEA callback thread and GetLocation. listening
  * gates the callback without taking the lock.
  */
 private final Object lock=new Object();
 private final AtomicBoolean listening=new AtomicBoolean(false);

 public GPSNmeaListener()
 {
  // Configuramos classe:
  buffer=longitude=latitude=altitude=speed=heading=date=time=satellites=rmcSentence=ggaSentence="";
  lastNmea=pendingMessage="";
  fixValid=false;
  listening.set(false);
 }

 /**
  * XORs every character between '$' and '*' and compares the result with the text after '*'. For
  * "$AB*03" the sum is 0x41^0x42=0x03.
  */
 private boolean checksumValid(String nmeaSentence)
 {
  boolean readingSum=false;
  String txtSum="";
  int sum=0;
  for (int i=0;i<nmeaSentence.length();++i)
  {
   char c=nmeaSentence.charAt(i);
   if(readingSum)
    {
     txtSum+=String.valueOf(c);
     continue;
    }
   if(c=='$')
    {
     sum=0;
     continue;
    }
   if(c=='*')
    {
     readingSum=true;
     continue;
    }
   sum^=(int)(c);
  }

  // Ao final, normalizamos o checksum lido:
  txtSum=txtSum.toUpperCase();
  // Padding with "00" and keeping the right two characters lets a one-digit form match its
  // two-digit form. Case is folded on both sides.
  txtSum="00"+txtSum;

  // Agora comparamos com o resultado:
  String calculated=(CUtil.longToHex(sum)).toUpperCase();
  calculated="00"+calculated;
  return CUtil.StringRight(txtSum,2).equals(CUtil.StringRight(calculated,2));
 }

 /**
  * Input is NMEA ddmm.mmmm or dddmm.mmmm, so the two digits before the point start the minutes.
  * For example, 4807.038 becomes 48 + 7.038/60 = 48.1173 before the multiplier. Text without a
  * point returns "".
  */
 private String parseCoordinate(String value)
 {
  // Primeiro devemos achar o ponto decimal da coordenada (longitude ou latitude):
  int pos=value.indexOf('.');
  if(pos<0)
    return "";
  pos-=2;

  // Agora convertemos da NMEA (graus e minutos) para uma coordenada lat/lon:
  double l=CUtil.StringToDouble(CUtil.StringLeft(value,pos));
  double r=CUtil.StringToDouble(CUtil.StringMid(value,pos));
  r/=60L;
  l*=CDadosCarregados.m_coordinatesMultiplyer;
  r*=CDadosCarregados.m_coordinatesMultiplyer;

  value=CUtil.DoubleToString(l+r,12,10);
  return value;
 }

 /**
  * fixValid is cleared on every call. It is set again only by an RMC with a valid checksum, status
  * A and both coordinates. Otherwise the earlier position fields are kept.
  */
 private void parseSentences(String sentence)
 {
  // Agora pegamos a sentença RMC:
  fixValid=false;
  lastNmea=sentence;
  int pos=lastNmea.indexOf("$GPRMC");
  if(pos<0)
    return;
  rmcSentence=CUtil.StringMid(lastNmea,pos);
  pos=rmcSentence.indexOf('\r');
  // A sentence without a terminating CR counts as missing, so a cut-off RMC is never parsed.
  if(pos>=0)
    rmcSentence=CUtil.StringLeft(rmcSentence,pos);
  else
    rmcSentence="";

  // Agora pegamos a sentença GGA:
  pos=lastNmea.indexOf("$GPGGA");
  if(pos>=0)
    {
     ggaSentence=CUtil.StringMid(lastNmea,pos);
     pos=ggaSentence.indexOf('\r');
     if(pos>=0)
       ggaSentence=CUtil.StringLeft(ggaSentence,pos);
     else
       ggaSentence="";
    }
   else
    ggaSentence="";

  // Ao recebermos todos, devemos informar os dados decodificados:
  if((!rmcSentence.equals(""))&&(checksumValid(rmcSentence)))
  {
   // Obtemos os valores do RMC:
   String validity=(CUtil.ExtractField(rmcSentence,2,",")).toUpperCase();
   if(validity.equals("A"))
   {
    String longitude=CUtil.ExtractField(rmcSentence,5,",");
    if(!longitude.equals(""))
    {
     longitude=parseCoordinate(longitude);
     if((CUtil.ExtractField(rmcSentence,6,",")).toUpperCase().endsWith("W"))
       longitude="-"+longitude;
    }
    String latitude=CUtil.ExtractField(rmcSentence,3,",");
    if(!latitude.equals(""))
    {
     latitude=parseCoordinate(latitude);
     if((CUtil.ExtractField(rmcSentence,4,",")).toUpperCase().equals("S"))
       latitude="-"+latitude;
    }
    if((!longitude.equals(""))&&(!latitude.equals("")))
    {
     // Guardamos longitude e latitude:
     this.longitude=longitude;
     this.latitude=latitude;

     // Agora obtemos a velocidade (Knots) e convertemos para Km/H:
     speed=CUtil.ExtractField(rmcSentence,7,",");
     double dV=CUtil.StringToDouble(speed);
     // Knots to km/h, so 10 knots becomes 18.52.
     dV*=1.852;
     speed=CUtil.DoubleToString(dV,12,0);

     // Agora obtemos o resto:
     heading=CUtil.ExtractField(rmcSentence,8,",");
     date=CUtil.ExtractField(rmcSentence,9,",");
     // RMC date ddmmyy is rewritten as 20yymmdd, so 150623 becomes 20230615.
     date="20"+CUtil.StringRight(date,2)+CUtil.StringMid(date,2,2)+CUtil.StringLeft(date,2);
     time=CUtil.ExtractField(rmcSentence,1,",");
     // Keeps hhmmss and drops any fractional seconds.
     time=CUtil.StringLeft(time,6);
     fixValid=true;
     pendingMessage="";
    }
   }
  }
  // Altitude and satellites are reset on every parse, so they only ever come from the GGA in this
  // same batch.
  altitude="";
  satellites="";
  if((!ggaSentence.equals(""))&&(checksumValid(ggaSentence)))
  {
   satellites=CUtil.ExtractField(ggaSentence,7,",");
   altitude=CUtil.ExtractField(ggaSentence,9,",");
  }
 }

 public void Clear()
 {
  synchronized(lock)
  {
   buffer=longitude=latitude=altitude=speed=heading=date=time=satellites=rmcSentence=ggaSentence="";
   lastNmea=pendingMessage="";
   fixValid=false;
  }
 }
 
 /**
  * Polls every 200 ms until timeOut elapses, measured in CUtil.GetTickCount units. On timeout the
  * position outputs keep whatever the caller passed in.
  */
 public int GetLocation(int timeOut,StringP longitude,StringP latitude,StringP altitude, StringP speed,StringP heading,StringP GPSdate,StringP GPStime,StringP satellites,StringP rmcSentence,StringP ggaSentence,StringP lastNmea,StringP pendingMessage,LocationManagerHelper locationManagerHelper)
  {
   // 0=Timeout / 1=Localização via NMEA / 2=Localização via locationManagerHelper

   // Informamos a limpeza do buffer de localização, já que uma das condições de espera é esperar os dados conterem valor:
   listening.set(true);
   // Clearing after listening is switched on discards any partial batch, so only sentences from
   // now on can build the fix.
   Clear();
   if(locationManagerHelper!=null)
     locationManagerHelper.Clear();
   long startTime= CUtil.GetTickCount();
   do
    {
     long currentTick= CUtil.GetTickCount();
     long elapsed=currentTick-startTime;
     if(elapsed>=timeOut)
       break;

     // Testamos se já temos uma localização válida via NMEA:
     synchronized(lock)
      {
       // buffer is emptied when a batch is parsed. A fix is therefore returned only after a
       // further sentence has arrived.
       if((!this.buffer.equals(""))&&(fixValid))
         {
          longitude.m_str=this.longitude;
          latitude.m_str=this.latitude;
          altitude.m_str=this.altitude;
          speed.m_str=this.speed;
          heading.m_str=this.heading;
          GPSdate.m_str=this.date;
          GPStime.m_str=this.time;
          satellites.m_str=this.satellites;
          rmcSentence.m_str=this.rmcSentence;
          ggaSentence.m_str=this.ggaSentence;
          lastNmea.m_str=this.lastNmea;
          listening.set(false);
          return 1;
         }
      }
     // Agora verificamos se temos localização via locationManagerHelper:
     if(locationManagerHelper!=null)
       {
        if(locationManagerHelper.getImediateLocation(longitude,latitude,altitude,speed,heading,pendingMessage)!=0)
         {
          GPSdate.m_str=GPStime.m_str=satellites.m_str=rmcSentence.m_str=ggaSentence.m_str=lastNmea.m_str="";
          listening.set(false);
          return 2;
         }
       }
     CUtil.Sleep(200);
    }
    while(true);

   // Se chegamos ao final sem localização, retornamos os dados NMEA recebidos:
   synchronized(lock)
    {
     satellites.m_str=this.satellites;
     rmcSentence.m_str=this.rmcSentence;
     ggaSentence.m_str=this.ggaSentence;
     lastNmea.m_str=this.lastNmea;
     listening.set(false);
    }
   return 0;
  }

 @Override
 public void onNmeaReceived(long timestamp,String nmea)
  {
   // Só processamos os dados enquanto GetLocation estiver esperando:
   if(!listening.get())
     return;
   synchronized(lock)
   {
    // The buffer is dropped past 10000 characters, so a stream without a second RMC cannot grow it
    // without bound.
    if(buffer.length()>10000)
      buffer="";
    buffer+=nmea;
    if (CUtil.CountOccurrences(buffer,"$GPRMC")>1)
    {
     // The batch runs from the first $GPRMC up to the next one. Emptying the buffer also discards
     // the text from the second $GPRMC onward.
     nmea=buffer;
     buffer="";
     int pos=nmea.indexOf("$GPRMC");
     if(pos<0)
      return;
     nmea=CUtil.StringMid(nmea,pos);
     pos=nmea.indexOf("$GPRMC",6);
     if(pos<0)
       return;
     nmea=CUtil.StringLeft(nmea,pos);
     parseSentences(nmea);
    }
   }
 }

}
