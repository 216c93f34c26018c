/*
 * Keeps a static, process-wide table of open GPIO pins keyed by name. Each operation returns 0 on
 * success, -1 when an exception occurred (its text kept in lastError), or -2 when the pin was not
 * opened first. Every entry point calls ensureInitialized, which lazily creates the manager, the
 * table and one shared edge callback. Pins set to input through setPinMode feed that callback,
 * which turns each edge into form events as chosen by setEventMode. closeAll tears everything
 * down, so the next call starts fresh.
 */
package com.milerel.kclientlibv50;

import com.google.android.things.pio.Gpio;
import com.google.android.things.pio.GpioCallback;
import com.google.android.things.pio.PeripheralManager;
import com.milerel.kclientlibv50.CMyFormDlg.FormEventMode;

import java.util.Hashtable;
import java.util.List;

//================================= GPIO INTERFACE =======================================
public class GPIOInterface
{
 public enum PinMode { IN,OUT };

 static PeripheralManager peripheralManager;
 static String lastError="";
 static Hashtable<String,Gpio> openGpios;
 /**
  * One callback instance is shared by every input pin, so registering and unregistering always
  * refer to this same object.
  */
 static GpioCallback edgeCallback;
 static FormEventMode eventMode=FormEventMode.UNDEFINED;
 /**
  * Names under which the edge event passes its two parameters to the form.
  */
 static String risingName="",fallingName="";

 static int closePin(String pinName)
 {
  try
  {
   ensureInitialized();
   Gpio gpio=openGpios.get(pinName);
   if(gpio!=null)
   {
    // A failed unregister is ignored so the pin is still closed and dropped from the table.
    try{gpio.unregisterGpioCallback(edgeCallback);} catch(Exception E){}
    gpio.close();
    openGpios.remove(pinName);
   }
   return 0;
  }
  catch(Exception E)
   {
    lastError=CUtil.ExceptionMessage(E);
    return -1;
   }
 }

 static int setEventMode(FormEventMode eventMode,String risingName,String fallingName)
 {
  try
   {
    // Only stores the settings; they take effect on the next edge the callback receives.
    GPIOInterface.eventMode=eventMode;
    GPIOInterface.risingName=risingName;
    GPIOInterface.fallingName=fallingName;
    return 0;
   }
  catch(Exception E)
   {
    lastError=CUtil.ExceptionMessage(E);
    return -1;
   }
 }

 static int listGpios(StringP names,IntP count,String indicator)
 {
  try
   {
    ensureInitialized();
    names.m_str="";
    count.value=0;

    List<String> gpioList=peripheralManager.getGpioList();
    for(String name:gpioList)
    {
     // The separator goes before every name but the first, e.g. pins A, B, C with ";" give "A;B;C"
     // and count 3.
     if(count.value>0)
       names.m_str+=indicator;
     ++count.value;
     names.m_str+=name;
    }
    return 0;
   }
  catch(Exception E)
   {
    lastError=CUtil.ExceptionMessage(E);
    return -1;
   }
 }

 static int readPin(String pinName,IntP value)
 {
  try
   {
    ensureInitialized();
    Gpio gpio=openGpios.get(pinName);
    if(gpio==null)
     {
      lastError="GPIO "+pinName+" not open!";
      return -2;
     }
    value.value=gpio.getValue()?(1):(0);
    return 0;
   }
  catch(Exception E)
   {
    lastError=CUtil.ExceptionMessage(E);
    return -1;
   }
 }

 static void ensureInitialized()
  {
   // The null manager gates all three objects together, and closeAll nulls it to force them to be
   // recreated.
   if(peripheralManager==null)
     {
      // Criamos o objeto gerenciador de GPIO:
      peripheralManager=PeripheralManager.getInstance();

      // Criamos o hash com os Gpios atualmente abertos:
      openGpios=new Hashtable<String,Gpio>();

      // Criamos o retorno dos eventos de entrada:
      edgeCallback=new GpioCallback()
       {
        @Override
        public void onGpioError(Gpio gpio,int error)
        {
        }
        @Override
        public boolean onGpioEdge(Gpio gpio)
        {
         try
         {
          // With no mode set, edges are consumed without raising events; returning true keeps the
          // callback listening.
          if(eventMode==FormEventMode.UNDEFINED)
            return true;
          boolean value=gpio.getValue();
          // Mode All starts at the top form and walks up through parentForm; any other mode asks
          // GetFormForEvent for a single form and stops after it.
          CMyFormDlg form=(eventMode==FormEventMode.All)?(CDadosCarregados.m_topForm):(CMyFormDlg.GetFormForEvent(CDadosCarregados.m_topForm,"S_(11)",eventMode));
          while(form!=null)
          {
           // Only forms with the S_(11) event flag get the event; in All mode the walk goes on
           // past forms without it.
           if(form.getEventFlag("S_(11)"))
           {
            String[] paramNames=new String[2];
            String[] paramValues=new String[2];
            boolean[] paramIsString=new boolean[2];
            // The parameter named by risingName carries the pin name as a string, and the one
            // named by fallingName carries 1 or 0 as a non-string.
            paramNames[0]=risingName;
            paramValues[0]=gpio.getName();
            paramIsString[0]=true;
            paramNames[1]=fallingName;
            paramValues[1]=(value)?("1"):("0");
            paramIsString[1]=false;

            // Invocamos o evento deste objeto:
            CEventRunner cxr=new CEventRunner(form.uiHandler,form);
            cxr.enabled=false;
            cxr.runActionAsync(form.m_pageNumber,-2,"S_(11)",paramNames,paramValues,paramIsString,null);
           }
           if(eventMode!=FormEventMode.All)
             break;
           form=form.parentForm;
          }
         }
         catch(Exception ignore){}
         // Still returns true after a handler failure so later edges keep arriving.
         return true;
        }
       };

     }
  }

 static int openPin(String pinName)
 {
  try
  {
   ensureInitialized();
   Gpio gpio=openGpios.get(pinName);
   if(gpio!=null)
   {
    try{gpio.unregisterGpioCallback(edgeCallback);} catch(Exception E){}
    gpio.close();
    openGpios.remove(gpio);
   }
   // Reopening a pin that is already open closes the old handle first, so direction and callback
   // go back to defaults until setPinMode runs again.
   gpio=peripheralManager.openGpio(pinName);
   openGpios.put(pinName,gpio);
   return 0;
  }
  catch(Exception E)
   {
    lastError=CUtil.ExceptionMessage(E);
    return -1;
   }
 }

 static int setPinMode(String pinName,PinMode pinMode)
 {
  try
  {
   ensureInitialized();
   Gpio gpio=openGpios.get(pinName);
   if(gpio==null)
     {
      lastError="GPIO "+pinName+" not open!";
      return -2;
     }
   // Unregistering first stops events when a pin switches to output and avoids a second
   // registration when input is set again.
   try{gpio.unregisterGpioCallback(edgeCallback);} catch(Exception E){}
   try{gpio.setActiveType(Gpio.ACTIVE_HIGH);} catch(Exception E){}
   // Output pins start low.
   gpio.setDirection((pinMode==PinMode.IN)?(Gpio.DIRECTION_IN):(Gpio.DIRECTION_OUT_INITIALLY_LOW));

   // Caso seja entrada, registramos o callback:
   if(pinMode==PinMode.IN)
     {
      // Both edges fire the callback, which reads the current level to tell a rise from a fall.
      gpio.setEdgeTriggerType(Gpio.EDGE_BOTH);
      gpio.registerGpioCallback(edgeCallback);
     }
   return 0;
  }
  catch(Exception E)
   {
    lastError=CUtil.ExceptionMessage(E);
    return -1;
   }
 }

 static int writePin(String pinName,int value)
 {
  try
  {
   ensureInitialized();
   Gpio gpio=openGpios.get(pinName);
   if(gpio==null)
     {
      lastError="GPIO "+pinName+" not open!";
      return -2;
     }
   // Any nonzero value drives the pin high, e.g. 5 counts as high.
   gpio.setValue(value!=0);
   return 0;
  }
  catch(Exception E)
   {
    lastError=CUtil.ExceptionMessage(E);
    return -1;
   }
 }

 static void closeAll()
 {
  // Fechamos todos os pinos ainda abertos:
  if(openGpios!=null)
   for(Gpio gpio:openGpios.values())
   {
    // Each step has its own try so one failing pin does not stop the others from closing.
    try{gpio.unregisterGpioCallback(edgeCallback);} catch(Exception E){}
    try{gpio.close();} catch(Exception E){}
   }
  // An empty table plus a null manager and callback make the next ensureInitialized rebuild all
  // state.
  openGpios=new Hashtable<String,Gpio>();

  // Limpamos o restante do estado:
  peripheralManager=null;
  edgeCallback=null;
  eventMode=FormEventMode.UNDEFINED;
  GPIOInterface.risingName=GPIOInterface.fallingName="";
 }

}
