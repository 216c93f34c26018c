package com.milerel.kclientlibv50;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.util.Base64;
import android.view.KeyEvent;
import android.widget.Button;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Calendar;

import org.apache.commons.lang3.StringEscapeUtils;

public class CExpressionParser {

  // prefix of the delimiters that separate the tokens of an expression
  static final String MARKER = String.valueOf ('\u0011');

  Handler handler;
  CMyFormDlg form;

  public CExpressionParser (CMyFormDlg form_arg, Handler handler_arg) {

    form = form_arg;
    handler = handler_arg;

  }

  public CExpressionParser (CMyFormDlg form_arg) {

    form = form_arg;
    handler = form_arg.uiHandler;

  }

  void addFromTable (StringP s, String sTable, boolean bQuoted,
   boolean bNoLock, String strSub) {

    if (s == null) {
      return;
    }

    String strUpper = s.m_str.toUpperCase ();
    String strTableUpper = sTable.toUpperCase ();

    // find the last " FROM " of the statement
    int iFrom = 0;
    int iFound = strUpper.indexOf (" FROM ");

    while (iFound >= 0) {
      iFrom = iFound;
      iFound = strUpper.indexOf (" FROM ", iFound + 1);
    }

    if (bQuoted) {
      String b = "\"" + strTableUpper + "\"";
      if (strUpper.indexOf (b, iFrom + 1) < 0) {

        // the table does not exist in the from clause, so we must add it
        if (bNoLock) {
          s.m_str = s.m_str + ", " + strSub + "\"" + sTable + "\" WITH (nolock)";
        } else {
          s.m_str = s.m_str + ", " + strSub + "\"" + sTable + "\"";
        }

      }
    } else {
      String b = " " + strTableUpper;
      if (strUpper.indexOf (b, iFrom + 1) < 0 &&
       strUpper.indexOf ("," + strTableUpper, iFrom + 1) < 0 &&
       strUpper.indexOf ("." + strTableUpper, iFrom + 1) < 0) {

        // the table does not exist in the from clause, so we must add it
        if (bNoLock) {
          s.m_str = s.m_str + ", " + strSub + sTable + " WITH (nolock)";
        } else {
          s.m_str = s.m_str + ", " + strSub + sTable;
        }

      }
    }

  }

  boolean evalBoolean (String strExpr, TempVars tempVars, int iDepth,
   st_KRecordset rsBuffers [], int iRsBuffers, String strParams_arg [],
   int iParams_arg) {

    // Evaluate an expression structured like a boolean expression...

    if (strExpr.equals (""))
      return false;

    // consider a combination of two tokens that yield booleans like
    // "token1+token2" where "+" denotes a boolean operation between them

    String strTemp = strExpr.replace (MARKER + "\r\n" + MARKER, "");
    strTemp = strTemp.replace (MARKER + "\t" + MARKER, "");
    String strDelimiter = MARKER;
    if (iDepth < 10)
      strDelimiter += "40";
    else
      strDelimiter += "4";
    strDelimiter += CUtil.IntToString (iDepth);

    CMyToken tokens1 = new CMyToken (strTemp, strDelimiter);
    String strEvaluate1 = "";
    int iLoop = 1;

    while (true) {

      if (iLoop == 1) {
        iLoop = 0;
        strEvaluate1 = tokens1.GetNextToken ();
      }

      if (!tokens1.HasTokens ()) {

        // evaluate token1

        return CUtil.StringToInt (evalComparison (strEvaluate1, tempVars,
         iDepth, rsBuffers, iRsBuffers, strParams_arg,
         iParams_arg)) != 0;

      }

      String strBoolOp = tokens1.GetNextToken ();
      String string2;
      if (tokens1.HasTokens ())
        string2 = tokens1.GetNextToken ();
      else
        string2 = "";

      // strBoolOp is expected to be "AND" or "OR"

      int iTemp1, iTemp2;

      if (CUtil.StringToInt (evalComparison (strEvaluate1, tempVars, iDepth,
       rsBuffers, iRsBuffers, strParams_arg,
       iParams_arg)) != 0)
        iTemp1 = 1;
      else
        iTemp1 = 0;

      if (CUtil.StringToInt (evalComparison (string2, tempVars, iDepth,
       rsBuffers, iRsBuffers, strParams_arg,
       iParams_arg)) != 0)
        iTemp2 = 1;
      else
        iTemp2 = 0;

      // place the result as token1

      if (strBoolOp.equalsIgnoreCase ("AND")) {
        if (iTemp1 == 1 && iTemp2 == 1)
          strEvaluate1 = "1";
        else
          strEvaluate1 = "0";
      } else if (strBoolOp.equalsIgnoreCase ("OR")) {
        if (iTemp1 == 0 && iTemp2 == 0)
          strEvaluate1 = "0";
        else
          strEvaluate1 = "1";
      }

    }

  }

  String evalComparison (String strExpr, TempVars tempVars, int iDepth,
   st_KRecordset rsBuffers [], int iRsBuffers, String strParams_arg [],
   int iParams_arg) {

    // Evaluate an expression structured like a comparison expression...

    if (strExpr.equals (""))
      return "";

    String strDelimiter = MARKER;
    if (iDepth < 10)
      strDelimiter += "30";
    else
      strDelimiter += "3";
    strDelimiter += CUtil.IntToString (iDepth);

    CMyToken tokens1 = new CMyToken (strExpr, strDelimiter);

    // consider a combination of two tokens that yield numerical or
    // non-numerical results and that can be compared like
    // "token1+token2" where "+" denotes a comparison operation (>, <,
    // >=, <=, =, <>) between them

    boolean bNumeric;
    double dValue1 = 0, dValue2 = 0;
    String strAux1 = "", strAux2 = "";
    String strEvaluate1 = "";
    int iLoop = 1;

    while (true) {

      if (iLoop == 1) {
        iLoop = 0;
        strEvaluate1 = tokens1.GetNextToken ();
      }

      bNumeric = isNumericExpr (strEvaluate1, tempVars, iDepth);

      if (!tokens1.HasTokens ())
        break;

      String strBoolOp = tokens1.GetNextToken ();
      String string2;

      if (tokens1.HasTokens ())
        string2 = tokens1.GetNextToken ();
      else
        string2 = "";

      // strBoolOp is expected to be either ">", "<", ">=", "<=",
      // "=", or "<>"

      if (bNumeric) {
        dValue1 = CUtil.StringToDouble (evalNumeric (strEvaluate1,
         tempVars, iDepth, 2, rsBuffers, iRsBuffers,
         strParams_arg, iParams_arg));
        dValue2 = CUtil.StringToDouble (evalNumeric (string2,
         tempVars, iDepth, 2, rsBuffers, iRsBuffers, strParams_arg,
         iParams_arg));
      } else {
        strAux1 = evalString (strEvaluate1, tempVars, iDepth, 1,
         null, true, false, "", rsBuffers, iRsBuffers, strParams_arg,
         iParams_arg);
        strAux2 = evalString (string2, tempVars, iDepth, 1, null,
         true, false, "", rsBuffers, iRsBuffers, strParams_arg,
         iParams_arg);
      }

      if (strBoolOp.equals (">")) {

        if (bNumeric) {
          if (dValue1 > dValue2)
            strEvaluate1 = "1";
          else
            strEvaluate1 = "0";
        } else {
          if (strAux1.compareTo (strAux2) > 0)
            strEvaluate1 = "1";
          else
            strEvaluate1 = "0";
        }

      } else if (strBoolOp.equals ("<")) {

        if (bNumeric) {
          if (dValue1 < dValue2)
            strEvaluate1 = "1";
          else
            strEvaluate1 = "0";
        } else {
          if (strAux1.compareTo (strAux2) < 0)
            strEvaluate1 = "1";
          else
            strEvaluate1 = "0";
        }

      } else if (strBoolOp.equals (">=")) {

        if (bNumeric) {
          if (dValue1 >= dValue2)
            strEvaluate1 = "1";
          else
            strEvaluate1 = "0";
        } else {
          if (strAux1.compareTo (strAux2) >= 0)
            strEvaluate1 = "1";
          else
            strEvaluate1 = "0";
        }

      } else if (strBoolOp.equals ("<=")) {

        if (bNumeric) {
          if (dValue1 <= dValue2)
            strEvaluate1 = "1";
          else
            strEvaluate1 = "0";
        } else {
          if (strAux1.compareTo (strAux2) <= 0)
            strEvaluate1 = "1";
          else
            strEvaluate1 = "0";
        }

      } else if (strBoolOp.equals ("=")) {

        if (bNumeric) {
          if (dValue1 == dValue2)
            strEvaluate1 = "1";
          else
            strEvaluate1 = "0";
        } else {
          if (strAux1.compareTo (strAux2) == 0)
            strEvaluate1 = "1";
          else
            strEvaluate1 = "0";
        }

      } else if (strBoolOp.equals ("<>")) {

        if (bNumeric) {
          if (dValue1 != dValue2)
            strEvaluate1 = "1";
          else
            strEvaluate1 = "0";
        } else {
          if (strAux1.compareTo (strAux2) != 0)
            strEvaluate1 = "1";
          else
            strEvaluate1 = "0";
        }

      } else {
        CUtil.MessageBox ("Error", "Invalid boolean operation detected (" + strBoolOp +
         ")!\r\nPlease contact your software vendor to solve " +
         "this problem!", form, handler);
      }

    }

    if (bNumeric) {
      return evalNumeric (strEvaluate1, tempVars, iDepth, 3, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg);
    }
    return evalString (strEvaluate1, tempVars, iDepth, 3, null,
     true, false, "", rsBuffers, iRsBuffers, strParams_arg,
     iParams_arg);

  }

  String evalNumeric (String strExpr, TempVars tempVars, int iDepth,
   int iMode, st_KRecordset rsBuffers [], int iRsBuffers,
   String strParams_arg [], int iParams_arg) {

    // Evaluate an expression structured like a numeric expression...

    if (strExpr.equals (""))
      return "0";

    if (strExpr.equals ("0") || strExpr.equals ("1") || strExpr.equals ("2"))
      return strExpr;

    String strAux;

    if (strExpr.contains (MARKER)) {

      // consider a combination of two tokens that yield numeric results
      // like "token1+token2" where "+" denotes a numeric operation
      // between them

      String strDelimiter = MARKER;
      if (iDepth < 10)
        strDelimiter += "10";
      else
        strDelimiter += "1";
      strDelimiter += CUtil.IntToString (iDepth);

      String strTemp = strExpr.replace (MARKER + "\r\n" + MARKER, "");
      strTemp = strTemp.replace (MARKER + "\t" + MARKER, "");

      CMyToken tokens1 = new CMyToken (strTemp, strDelimiter);

      String strEvaluate1 = "";
      String strAux1, strAux2;
      boolean bDot;
      String s2, strBoolOp;
      int iLoop = 1;

      while (true) {

        if (iLoop == 1) {
          iLoop = 0;
          strEvaluate1 = tokens1.GetNextToken ();
        }

        if (!tokens1.HasTokens ())
          break;

        strBoolOp = tokens1.GetNextToken ();

        if (tokens1.HasTokens ())
          s2 = tokens1.GetNextToken ();
        else
          s2 = "";

        // strBoolOp is expected to be "+", "-", "*", "/", or "%"

        if (strBoolOp.equals ("+") || strBoolOp.equals ("-") || strBoolOp.equals ("*")) {

          strAux1 = evalToken (strEvaluate1, tempVars, iDepth, iMode, null,
           true, false, "", rsBuffers, iRsBuffers, strParams_arg,
           iParams_arg);
          strAux2 = evalToken (s2, tempVars, iDepth, iMode, null, true, false,
           "", rsBuffers, iRsBuffers, strParams_arg, iParams_arg);

          // operands with a dot or an exponent are treated as numbers with decimals
          bDot = strAux1.indexOf ('.') >= 0
           || strAux1.indexOf ('e') >= 0
           || strAux1.indexOf ('E') >= 0
           || strAux2.indexOf ('.') >= 0
           || strAux2.indexOf ('e') >= 0
           || strAux2.indexOf ('E') >= 0;

          // if one of the operands is > 4 characters long we will
          // consider them to be decimals (to prevent overflows)

          if (bDot || strAux1.length() >= 5 || strAux2.length() >= 5) {

            if (strBoolOp.equals ("+"))
              strEvaluate1 = CUtil.DoubleToString (CUtil.StringToDouble (strAux1)
               + CUtil.StringToDouble (strAux2), 30, 10);
            else if (strBoolOp.equals ("-"))
              strEvaluate1 = CUtil.DoubleToString (CUtil.StringToDouble (strAux1)
               - CUtil.StringToDouble (strAux2), 30, 10);
            else
              strEvaluate1 = CUtil.DoubleToString (CUtil.StringToDouble (strAux1)
               * CUtil.StringToDouble (strAux2), 30, 10);

          } else {

            if (strBoolOp.equals ("+"))
              strEvaluate1 = CUtil.IntToString (CUtil.StringToInt (strAux1)
               + CUtil.StringToInt (strAux2));
            else if (strBoolOp.equals ("-"))
              strEvaluate1 = CUtil.IntToString (CUtil.StringToInt (strAux1)
               - CUtil.StringToInt (strAux2));
            else
              strEvaluate1 = CUtil.IntToString (CUtil.StringToInt (strAux1)
               * CUtil.StringToInt (strAux2));

          }

        } else if (strBoolOp.equals ("/")) {

          double dDivisor = CUtil.StringToDouble (evalToken (s2, tempVars, iDepth,
           iMode, null, true, false, "", rsBuffers, iRsBuffers, strParams_arg,
           iParams_arg));
          if (dDivisor == 0.0) {
            CUtil.MessageBox ("Error",
             "Division By Zero Detected!\r\n" +
             "Please contact your software vendor to solve this problem!",
             form, handler);
            return "#K_DIVISON_BY_ZERO_K#";
          }

          strEvaluate1 = CUtil.DoubleToString (
           CUtil.StringToDouble (evalToken (strEvaluate1, tempVars, iDepth, iMode,
           null, true, false, "", rsBuffers, iRsBuffers, strParams_arg,
           iParams_arg)) / dDivisor, 30, 10);

        } else if (strBoolOp.equals ("%")) {

          int nDivisor = CUtil.StringToInt (evalToken (s2, tempVars, iDepth,
           iMode, null, true, false, "", rsBuffers, iRsBuffers, strParams_arg,
           iParams_arg));
          if (nDivisor == 0) {
            CUtil.MessageBox ("Error",
             "Division By Zero Detected!\r\n" +
             "Please contact your software vendor to solve this problem!",
             form, handler);
            return "#K_DIVISON_BY_ZERO_K#";
          }

          strEvaluate1 = CUtil.IntToString (CUtil.StringToInt (evalToken (
           strEvaluate1, tempVars, iDepth, iMode, null, true, false, "",
           rsBuffers, iRsBuffers, strParams_arg, iParams_arg)) % nDivisor);

        } else {
          CUtil.MessageBox ("Error", "Invalid numeric operation detected (" +
           strBoolOp + ")!\r\nPlease contact your software vendor to " +
           "solve this problem!", form, handler);
        }

      }

      strAux = evalToken (strEvaluate1, tempVars, iDepth, iMode, null,
       true, false, "", rsBuffers, iRsBuffers, strParams_arg,
       iParams_arg);

    } else {

      strAux = evalToken (strExpr, tempVars, iDepth, iMode, null, true,
       false, "", rsBuffers, iRsBuffers, strParams_arg,
       iParams_arg);

    }

    if (iMode == 1) {

      // the result will be placed in an alpha-numeric field: make sure
      // it is a number with a "." decimal separator

      if (strAux.equals (""))
        return "0";
      if (CUtil.IsNumeric (strAux, strAux.length()) &&
       !CUtil.StringLeft (strAux, 1).equals (".") &&
       !CUtil.StringRight (strAux, 1).equals ("."))
        return strAux;
      return CUtil.DoubleToString (CUtil.StringToDouble (strAux), 30, 10);

    }

    return strAux;

  }

  String evalString (String strExpr, TempVars tempVars, int iDepth,
   int iMode, StringP strFrom, boolean bAddFrom, boolean bNoLock_arg,
   String strSub, st_KRecordset rsBuffers [], int iRsBuffers,
   String strParams_arg [], int iParams_arg) {

    // Evaluate an expression structured like a string expression...

    if (strExpr.equals (""))
      return "";

    if (!strExpr.contains (MARKER)) {
      return evalToken (strExpr, tempVars, iDepth, iMode, strFrom,
       bAddFrom, bNoLock_arg, strSub, rsBuffers, iRsBuffers, strParams_arg,
       iParams_arg);
    }

    // consider a combination of two tokens that yield string results
    // like "token1+token2" where "+" denotes a string operation
    // between them

    String strDelimiter = MARKER;
    if (iDepth < 10)
      strDelimiter += "10";
    else
      strDelimiter += "1";
    strDelimiter += CUtil.IntToString (iDepth);

    String strTemp = strExpr.replace (MARKER + "\r\n" + MARKER, "");
    strTemp = strTemp.replace (MARKER + "\t" + MARKER, "");

    CMyToken tokens1 = new CMyToken (strTemp, strDelimiter);

    int iLoop = 1;
    String strAux2 = "";
    String strBoolOp, s2;

    while (true) {

      if (iLoop == 1) {
        iLoop = 0;
        strAux2 = evalToken (tokens1.GetNextToken (), tempVars, iDepth, iMode,
          strFrom, bAddFrom, bNoLock_arg, strSub,
          rsBuffers, iRsBuffers, strParams_arg,
          iParams_arg);
      }

      if (!tokens1.HasTokens ())
        return strAux2;

      strBoolOp = tokens1.GetNextToken ();

      if (tokens1.HasTokens ())
        s2 = tokens1.GetNextToken ();
      else
        s2 = "";

      // strBoolOp is expected to be "+"

      if (strBoolOp.equals ("+")) {
        strAux2 = strAux2 +
         evalToken (s2, tempVars, iDepth, iMode, strFrom, bAddFrom, bNoLock_arg, strSub,
           rsBuffers, iRsBuffers, strParams_arg, iParams_arg);
      } else {
        CUtil.MessageBox ("Error", "Invalid string operation detected (" +
         strBoolOp + ")!\r\nPlease contact your software vendor to " +
         "solve this problem!", form, handler);
      }

    }

  }

  boolean isNumericExpr (String strExpr, TempVars tempVars, int iDepth) {

    // Tells whether a token yields a number (true) or a string (false)

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "(")) {
      return isNumericExpr (CUtil.StringMid (strExpr, 1), tempVars, iDepth + 1);
    }
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "\""))
      return false;

    if (CUtil.IsNumeric (strExpr, strExpr.length()))
      return true;

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "TVAR(")) {

      if (tempVars == null)
        return false;

      if (tempVars.m_variaveisString[CUtil.StringToInt (
       CUtil.getInnerNested ("TVAR(", strExpr, ")", false))])
        return false;
      else
        return true;

    }
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "CTRL(")) {

      if (form.containerItems.getControlType (CUtil.getInnerNested ("CTRL(", strExpr, ")", false)) == 2)
        return true;
      else
        return false;

    }
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "DYN_CTRL(")) {

      String strCtrlExpr = CUtil.getInnerNested ("DYN_CTRL(",
       CUtil.ExtractLeft (strExpr,
       CExpressionParser.MARKER + "1" +
       CUtil.MakeNumLength (iDepth, 2)), ")", true);

      int nIndexCtrl = form.containerItems.findBdKeyByName (
       evalString (strCtrlExpr, tempVars, iDepth + 1, 1, null,
       true, false, "", null, 0, null, 0));

      if (nIndexCtrl < 0)
        return false;
      if (form.containerItems.getControlType (CUtil.IntToString (nIndexCtrl)) == 2)
        return true;
      else
        return false;

    }
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "VAR(")) {

      if (tempVars == null)
        return !CDadosCarregados.m_variaveisString[
         CUtil.StringToInt (CUtil.getInnerNested ("VAR(", strExpr, ")", false))];
      else
        return !tempVars.variaveisStringProject[
         CUtil.StringToInt (CUtil.getInnerNested ("VAR(", strExpr, ")", false))];

    }
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "DYN_VAR(")) {

      String strVarExpr = evalString (CUtil.getInnerNested ("DYN_VAR(",
       CUtil.ExtractLeft (strExpr,
       CExpressionParser.MARKER + "1" +
       CUtil.MakeNumLength (iDepth, 2)), ")", true),
       tempVars, iDepth + 1, 1, null, true, false, "", null, 0, null, 0);

      int nIndexVar = form.getVariableId (strVarExpr,
       false, tempVars != null ? tempVars.subProjectPrefix : form.subProjectPrefix);

      if (nIndexVar < 0)
        return false;
      if (tempVars == null)
        return !CDadosCarregados.m_variaveisString[nIndexVar];
      else
        return !tempVars.variaveisStringProject[nIndexVar];

    }
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "LVAR(")) {

      return !form.booleanValues[
       CUtil.StringToInt (CUtil.getInnerNested ("LVAR(", strExpr, ")", false))];

    }
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "DYN_LVAR(")) {

      String strLVarExpr = evalString (CUtil.getInnerNested ("DYN_LVAR(",
       CUtil.ExtractLeft (strExpr,
       CExpressionParser.MARKER + "1" +
       CUtil.MakeNumLength (iDepth, 2)), ")", true),
       tempVars, iDepth + 1, 1, null, true, false, "", null, 0, null, 0);

      int nIndexLVar = form.getVariableId (strLVarExpr, true,
       tempVars != null ? tempVars.subProjectPrefix : form.subProjectPrefix);

      if (nIndexLVar < 0)
        return false;
      return !form.booleanValues[nIndexLVar];

    }
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "PVAR(")) {

      String strDelimiter = CExpressionParser.MARKER;
      if (iDepth < 10)
        strDelimiter += "20";
      else
        strDelimiter += "2";
      strDelimiter += CUtil.IntToString (iDepth);
      CMyToken tokens1 = new CMyToken (CUtil.getInner ("PVAR(", strExpr, ")"),
       strDelimiter);

      String proj_nameToken = tokens1.GetNextToken ();
      String posToken = tokens1.GetNextToken ();

      if (proj_nameToken.equals ("")) {
        // points to the current project
        if (tempVars == null)
          return !CDadosCarregados.m_variaveisString[CUtil.StringToInt (posToken)];
        else
          return !tempVars.variaveisStringProject[CUtil.StringToInt (posToken)];
      } else {
        StringAP ap_s_vals = new StringAP (null);
        BooleanAP ap_b_isString = new BooleanAP (null);
        CDadosCarregados.GetProjectVars (proj_nameToken, ap_s_vals,
         ap_b_isString);
        boolean[] b_isString = ap_b_isString.values;
        if (b_isString == null)
          return false;
        return !b_isString[CUtil.StringToInt (posToken)];
      }

    }
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "RVAR(")) {

      return false;

    }
    if (strExpr.indexOf ('(')<0) {
      if (strExpr.equalsIgnoreCase ("TRUE"))             return true;
      if (strExpr.equalsIgnoreCase ("FALSE"))            return true;
      if (strExpr.equalsIgnoreCase ("YES"))              return true;
      if (strExpr.equalsIgnoreCase ("NO"))               return true;
      if (strExpr.equalsIgnoreCase ("ERRORCODE"))        return true;
      if (strExpr.equalsIgnoreCase ("ERRORMSG"))         return false;
      if (strExpr.equalsIgnoreCase ("IERRORCODE"))       return false;
      if (strExpr.equalsIgnoreCase ("ERRORACTIONID"))    return true;
      if (strExpr.equalsIgnoreCase ("ENTER"))            return false;
      if (strExpr.equalsIgnoreCase ("PI"))               return true;
      if (strExpr.equalsIgnoreCase ("CR"))               return false;
      if (strExpr.equalsIgnoreCase ("LF"))               return false;
      if (strExpr.equalsIgnoreCase ("TAB"))              return false;
      if (strExpr.equalsIgnoreCase ("DQUOTE"))           return false;
      if (strExpr.equalsIgnoreCase ("RECCONFIDENCE"))    return true;
      if (strExpr.equalsIgnoreCase ("RECACCURACY"))      return true;
      if (strExpr.equalsIgnoreCase ("RECORDCOUNT"))      return true;
      if (strExpr.equalsIgnoreCase ("CURRENTPLANE"))     return true;
      if (strExpr.equalsIgnoreCase ("LASTPLANE"))        return true;
      if (strExpr.equalsIgnoreCase ("KFOLDER"))          return false;
      if (strExpr.equalsIgnoreCase ("PFOLDER"))          return false;
      if (strExpr.equalsIgnoreCase ("SDFOLDER"))         return false;
      if (strExpr.equalsIgnoreCase ("PSDFOLDER"))        return false;
      if (strExpr.equalsIgnoreCase ("DFOLDER"))          return false;
      if (strExpr.equalsIgnoreCase ("TFOLDER"))          return false;
      if (strExpr.equalsIgnoreCase ("KEYPRESSED"))       return true;
      if (strExpr.equalsIgnoreCase ("CLICKEDCOLUMN"))    return true;
      if (strExpr.equalsIgnoreCase ("PRJ_VERSION"))      return false;
      if (strExpr.equalsIgnoreCase ("PRJ_NAME"))         return false;
      if (strExpr.equalsIgnoreCase ("DB_VERSION"))       return false;
      if (strExpr.equalsIgnoreCase ("K_VERSION"))        return false;
      if (strExpr.equalsIgnoreCase ("K_SIMULATOR"))      return true;
      if (strExpr.equalsIgnoreCase ("POPUP"))            return true;
      if (strExpr.equalsIgnoreCase ("CURRENTINDEX"))     return true;
      if (strExpr.equalsIgnoreCase ("TSEPARATOR"))       return false;
      if (strExpr.equalsIgnoreCase ("DSEPARATOR"))       return false;
      if (strExpr.equalsIgnoreCase ("CCY_DPLACES"))      return true;
      if (strExpr.equalsIgnoreCase ("CCY_SYMBOL"))       return false;
      if (strExpr.equalsIgnoreCase ("COMMANDLINE"))      return false;
    }
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "FIELD("))     return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "COL_EXPORT("))
      return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "LEFT("))      return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "MID("))       return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "RIGHT("))     return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "REPLACE("))   return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "UPPERCASE(")) return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "LOWERCASE(")) return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "EXTRACTSTRING("))
      return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "SETSTRING("))  return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "STRINGCOUNT("))
      return true;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "COMPLETE("))   return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "TRIM("))       return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "YEAR("))       return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "MONTH("))      return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "DAY("))        return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "WDAY("))       return true;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "WNUMBER("))    return true;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "ADDDAYS("))    return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "SUBDAYS("))    return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "DATEDIFF("))   return true;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "DATESYS()"))   return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "DATETIMEDIFF("))
      return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "DATETIMEADD("))
      return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "DATETIMESUB("))
      return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "TIMEDIFF("))    return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "HOUR("))       return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "MINUTE("))     return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "SECOND("))     return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "TIMESYS()"))   return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "UTCTOLOCALTIME("))
      return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "LOCALTOUTCTIME("))
      return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "TICKCOUNT()"))  return true;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "GETGUID()"))   return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "ROUND("))      return true;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "FLOOR("))      return true;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "CEILING("))    return true;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "DECPART("))    return true;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "INTPART("))    return true;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "POWER("))      return true;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "NROOT("))      return true;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "EXP("))        return true;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "LOG("))        return true;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "LOG10("))      return true;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "COS("))        return true;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "SIN("))        return true;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "TAN("))        return true;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "ACOS("))       return true;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "ASIN("))       return true;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "ATAN("))       return true;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "ABS("))        return true;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "DEGREETORADIAN("))
      return true;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "RADIANTODEGREE("))
      return true;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "RANDOM("))      return true;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "SUM("))         return true;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "LENGTH("))      return true;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "FIND("))        return true;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "CHARACT("))     return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "ASCII("))       return true;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "HEXTOSTRING(")) return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "STRINGTOHEX(")) return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "HEXTODECIMAL("))
      return true;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "DECIMALTOHEX("))
      return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "BINTODECIMAL("))
      return true;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "DECIMALTOBIN("))
      return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "BINTOHEX("))
      return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "HEXTOBIN("))
      return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "BITAND("))       return true;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "BITOR("))        return true;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "BITXOR("))       return true;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "UTF8TOSTRING("))
      return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "STRINGTOUTF8("))
      return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "UTF7TOSTRING("))
      return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "STRINGTOUTF7("))
      return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "ANSITOSTRING(")) return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "STRINGTOANSI("))
      return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "ENCODE("))    return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "FULLENCODE(")) return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "DECODE("))    return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "BASE64ENCODE("))
      return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "BASE64DECODE("))
      return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "NUMTOSTRING("))
      return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "MASKNUMBER("))  return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "VAL("))         return true;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "DATETOSTRING("))
      return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "TIMETOSTRING("))
      return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "MLTEXT("))      return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "PMLTEXT("))     return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "RESOURCE("))   return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "LOOKUP("))      return true;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "YESNO("))       return true;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "FILEEXTRACTPART("))
      return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "URLENCODE("))   return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "URLDECODE("))   return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "XMLENCODE("))   return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "XMLDECODE("))   return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "JSONENCODE("))   return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "JSONDECODE("))   return false;
    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "LANGUAGEKALIPSOTOISO("))
      return false;
    CUtil.StringStartsWithCaseInsensitive (strExpr, "LANGUAGEISOTOKALIPSO(");
    return true;

  }

  String buildFieldRef (String sTable, String sField, StringP s,
   boolean bQuoted, boolean bNoLock_arg, String strSub) {

    String strFieldRef;

    if (bQuoted)
      strFieldRef = strSub + '"' + sTable + '"' + "." + '"' + sField + '"';
    else
      strFieldRef = strSub + sTable + "." + sField;

    if (s != null)
      addFromTable (s, sTable, bQuoted, bNoLock_arg, strSub);
    return strFieldRef;

  }

  String getMultiLanguageText (String s_id, String strSub) {

    CDataBaseRecordset pRsMFLBL =
     new CDataBaseRecordset (CDadosCarregados.m_dbcProject);

    if (!pRsMFLBL.Execute ("Select LBLVAL From " + strSub + "MFLBL " +
     "Where LBLIDL=" + CDadosCarregados.m_currentLanguageID + " " +
     "And LBLIDR=" + s_id)) {
      return "#MultiLanguageText(" + s_id + ")#";
    }

    pRsMFLBL.MoveFirst ();

    if (pRsMFLBL.IsEOF()) {
      // language label not defined for this record
      return "";
    }

    return pRsMFLBL.GetFieldValueString(0);

  }

  String evalToken (String strExpr, TempVars tempVars, int iDepth, int iMode,
   StringP strFrom, boolean bAddFrom, boolean bNoLock_arg, String strSub,
   st_KRecordset rsBuffers [], int iRsBuffers, String strParams_arg [],
   int iParams_arg) {

    // evaluates a single token of an expression (functions evaluate
    // their arguments recursively)

    String result;
    String strLocalExpr;

    if (strExpr.startsWith ("\"")) {
      return CUtil.StringMid (strExpr, 1, strExpr.length() - 2);
    }

    if (CUtil.IsNumeric (strExpr, strExpr.length())) {
      return strExpr;
    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "TVAR(")) {

      if (tempVars == null)
        return "";
      return tempVars.m_variaveis[CUtil.StringToInt (CUtil.getInner ("TVAR(",
       strExpr, ")"))];

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "CTRL(")) {

      return form.containerItems.getControlValue (CUtil.getInner ("CTRL(", strExpr, ")"));

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "DYN_CTRL(")) {

      String strCtrlName = evalString (CUtil.getInner ("DYN_CTRL(", strExpr, ")"),
       tempVars, iDepth + 1, 1, strFrom, bAddFrom, bNoLock_arg, strSub,
       rsBuffers, iRsBuffers, strParams_arg, iParams_arg);

      int nIndexCtrl = form.containerItems.findBdKeyByName (strCtrlName);
      if (nIndexCtrl < 0) {
        CUtil.MessageBox ("Error",
         "Trying to dynamically access control with name \"" + strCtrlName +
         "\", but no control with that name was found!\r\n" +
         "Please contact your software vendor to solve this problem.",
         form, handler);
        return "";
      }
      return form.containerItems.getControlValue (CUtil.IntToString (nIndexCtrl));

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "VAR(")) {

      if (tempVars == null)
        return CDadosCarregados.m_variaveis[CUtil.StringToInt (CUtil.getInner ("VAR(", strExpr, ")"))];
      return tempVars.variaveisProject[CUtil.StringToInt (CUtil.getInner ("VAR(", strExpr, ")"))];

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "DYN_VAR(")) {

      String strVarName = evalString (CUtil.getInner ("DYN_VAR(", strExpr, ")"),
       tempVars, iDepth + 1, 1, strFrom, bAddFrom, bNoLock_arg, strSub,
       rsBuffers, iRsBuffers, strParams_arg, iParams_arg);

      int nIndexVar = form.getVariableId (strVarName, false,
       tempVars != null ? tempVars.subProjectPrefix : form.subProjectPrefix);

      if (nIndexVar < 0) {
        CUtil.MessageBox ("Error",
         "Trying to dynamically access variable with name \"" + strVarName +
         "\", but no variable with that name was found!\r\n" +
         "Please contact your software vendor to solve this problem.",
         form, handler);
        return "";
      }
      if (tempVars == null)
        return CDadosCarregados.m_variaveis[nIndexVar];
      return tempVars.variaveisProject[nIndexVar];

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "LVAR(")) {

      return form.fieldValues[CUtil.StringToInt (CUtil.getInner ("LVAR(", strExpr, ")"))];

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "DYN_LVAR(")) {

      String strLVarName = evalString (CUtil.getInner ("DYN_LVAR(", strExpr, ")"),
       tempVars, iDepth + 1, 1, strFrom, bAddFrom, bNoLock_arg, strSub,
       rsBuffers, iRsBuffers, strParams_arg, iParams_arg);

      int nIndexLVar = form.getVariableId (strLVarName, true,
       tempVars != null ? tempVars.subProjectPrefix : form.subProjectPrefix);
      if (nIndexLVar < 0) {
        CUtil.MessageBox ("Error",
         "Trying to dynamically access local variable with name \"" +
         strLVarName + "\", but no local variable with that name was found!\r\n" +
         "Please contact your software vendor to solve this problem.", form, handler);
        return "";
      }
      return form.fieldValues[nIndexLVar];

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "PVAR(")) {

      // variable of the current project or of another project

      String strPVarDelimiter;
      if (iDepth < 10)
        strPVarDelimiter = CExpressionParser.MARKER + "20" + CUtil.IntToString (iDepth);
      else
        strPVarDelimiter = CExpressionParser.MARKER + "2" + CUtil.IntToString (iDepth);

      CMyToken tk = new CMyToken (CUtil.getInner ("PVAR(", strExpr, ")"), strPVarDelimiter);
      String s_proj_name = tk.GetNextToken ();
      String s_index = tk.GetNextToken ();

      if (s_proj_name.equals ("")) {
        if (tempVars == null)
          return CDadosCarregados.m_variaveis[CUtil.StringToInt (s_index)];
        return tempVars.variaveisProject[CUtil.StringToInt (s_index)];
      }

      StringAP ap_s_vals = new StringAP (null);
      CDadosCarregados.GetProjectVars (s_proj_name, ap_s_vals, new BooleanAP (null));
      String[] s_vals = ap_s_vals.m_strA;
      if (s_vals == null)
        return strExpr;
      return s_vals[CUtil.StringToInt (s_index)];

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "RVAR(")) {

      if (strParams_arg != null) {
        int iIndex = CUtil.StringToInt (CUtil.getInner ("RVAR(", strExpr, ")"));
        if (iIndex >= 0 && iIndex < iParams_arg)
          return strParams_arg[iIndex];
      }
      return "";

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "(")) {

      if (iMode == 3) {
        // the result is boolean
        return (evalBoolean (CUtil.getInner ("(", strExpr, ")"), tempVars,
           iDepth + 1, rsBuffers, iRsBuffers, strParams_arg, iParams_arg) ? "1" : "0");
      } else if (iMode == 2) {
        // the result is numeric
        return (evalNumeric (CUtil.getInner ("(", strExpr, ")"), tempVars,
         iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg, iParams_arg));
      } else {
        return (evalString (CUtil.getInner ("(", strExpr, ")"), tempVars, iDepth + 1,
         1, strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers, iRsBuffers,
         strParams_arg, iParams_arg));
      }

    }

    if (strExpr.indexOf ('(')<0) {
      if (strExpr.equalsIgnoreCase ("TRUE"))    return "1";
      if (strExpr.equalsIgnoreCase ("FALSE"))   return "0";
      if (strExpr.equalsIgnoreCase ("YES"))     return "1";
      if (strExpr.equalsIgnoreCase ("NO"))      return "0";

      if (strExpr.equalsIgnoreCase ("ERRORCODE")) {
        if (tempVars == null)
          return "0";
        if (tempVars.errorState == null)
          return "0";
        return CUtil.IntToString (tempVars.errorState.code);
      }

      if (strExpr.equalsIgnoreCase ("ERRORMSG")) {
        if (tempVars == null)
          return "";
        if (tempVars.errorState == null)
          return "";
        return tempVars.errorState.message;
      }

      if (strExpr.equalsIgnoreCase ("IERRORCODE")) {
        if (tempVars == null)
          return "";
        if (tempVars.errorState == null)
          return "";
        return tempVars.errorState.source;
      }

      if (strExpr.equalsIgnoreCase ("ERRORACTIONID")) {
        if (tempVars == null)
          return "0";
        if (tempVars.errorState == null)
          return "0";
        return CUtil.IntToString (tempVars.errorState.line);
      }

      if (strExpr.equalsIgnoreCase ("ENTER"))   return "\r\n";

      if (strExpr.equalsIgnoreCase ("PI"))      return CUtil.DoubleToString (
       CDadosCarregados.K_PI, 25, 20);

      if (strExpr.equalsIgnoreCase ("CR"))      return String.valueOf ('\r');
      if (strExpr.equalsIgnoreCase ("LF"))      return String.valueOf ('\n');
      if (strExpr.equalsIgnoreCase ("TAB"))     return String.valueOf ('\t');

      if (strExpr.equalsIgnoreCase ("DQUOTE"))  return String.valueOf ('"');

      if (CUtil.StringLeft (strExpr, 13).equalsIgnoreCase ("RECCONFIDENCE"))
        return CUtil.IntToString (CDadosCarregados.m_recConfidence.value);

      if (strExpr.equalsIgnoreCase ("RECORDCOUNT")) {
        if (tempVars == null ||
         tempVars.recordCount == null)
          return "0";
        return CUtil.IntToString (tempVars.recordCount.value);
      }

      if (strExpr.equalsIgnoreCase ("CURRENTPLANE")) {
        return CUtil.IntToString (form.retryCount);
      }

      if (strExpr.equalsIgnoreCase ("LASTPLANE")) {
        return CUtil.IntToString (form.lastPlane);
      }

      if (strExpr.equalsIgnoreCase ("KFOLDER"))  return CDadosCarregados.m_kalipsoPath;

      if (strExpr.equalsIgnoreCase ("PFOLDER"))  return CDadosCarregados.m_projectPath;

      if (strExpr.equalsIgnoreCase ("SDFOLDER"))
        return Environment.getExternalStorageDirectory().getAbsolutePath();
      if (strExpr.equalsIgnoreCase ("PSDFOLDER"))
        return form.getExternalFilesDir(null).getAbsolutePath();
      if (strExpr.equalsIgnoreCase ("DFOLDER"))
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
      if (strExpr.equalsIgnoreCase ("TFOLDER"))
        return form.getCacheDir().getAbsolutePath();

      if (strExpr.equalsIgnoreCase ("TSEPARATOR"))
         return CDadosCarregados.m_defaultThousandSeparator;

      if (strExpr.equalsIgnoreCase ("DSEPARATOR"))
         return CDadosCarregados.m_defaultDecimalSeparator;

      if (strExpr.equalsIgnoreCase ("CCY_DPLACES")) {
        return (CUtil.IntToString(CDadosCarregados.m_currencyDecimals));
      }

      if (strExpr.equalsIgnoreCase ("CCY_SYMBOL")) {
        return (CDadosCarregados.m_currencySymbol);
      }

      if (strExpr.equalsIgnoreCase ("COMMANDLINE")) {
        return (CDadosCarregados.m_commandLine);
      }

      if (strExpr.equalsIgnoreCase ("KEYPRESSED")) {
        return (CUtil.IntToString (CDadosCarregados.m_lastKeyPressed));
      }

      if (strExpr.equalsIgnoreCase ("CLICKEDCOLUMN"))
        return (CUtil.IntToString (CDadosCarregados.m_lastClickedColumn));

      if (strExpr.equalsIgnoreCase ("PRJ_VERSION")) {

        CDataBaseRecordset pRecordset_prj =
         new CDataBaseRecordset (CDadosCarregados.m_dbcProject);

        String s_Version = CUtil.GetProjectParam(pRecordset_prj, "PRJ_VERSION", null);

        pRecordset_prj.FreeMemory();
        return s_Version;

      }

      if (strExpr.equalsIgnoreCase ("PRJ_NAME"))
        return CDadosCarregados.m_codProjecto;

      if (strExpr.equalsIgnoreCase ("DB_VERSION")) {

        CDataBaseRecordset pRecordset_prj =
         new CDataBaseRecordset (CDadosCarregados.m_dbcProject);

        String s_Version = CUtil.GetProjectParam(pRecordset_prj, "DB_VERSION", null);

        pRecordset_prj.FreeMemory();
        return s_Version;

      }

      if (strExpr.equalsIgnoreCase ("K_VERSION"))  {
        return "V5.0.0 2023-02-16";
      }

      if (strExpr.equalsIgnoreCase ("K_SIMULATOR"))  {
        return "0";
      }

      if (strExpr.equalsIgnoreCase ("POPUP")) {
        if (tempVars == null)
          return "0";
        if (tempVars.popup == null)
          return "0";
        return CUtil.IntToString (tempVars.popup.value);
      }

      if (strExpr.equalsIgnoreCase ("CURRENTINDEX")) {
        if (tempVars == null)
          return "0";
        return CUtil.IntToString (tempVars.currentIndex);
      }

    }

    String strDelimiter;
    if (iDepth < 10)
      strDelimiter = CExpressionParser.MARKER + "20" + CUtil.IntToString (iDepth);
    else
      strDelimiter = CExpressionParser.MARKER + "2" + CUtil.IntToString (iDepth);

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "FIELD(")) {

      strLocalExpr = CUtil.getInner ("FIELD(", strExpr, ")");
      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      String sTable = tokens1.GetNextToken ();
      String sField = tokens1.GetNextToken ();

      result = buildFieldRef (sTable, sField, strFrom, bAddFrom, bNoLock_arg, strSub);
      return result;

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "COL_EXPORT(")) {

      if (rsBuffers == null)
        return "";

      strLocalExpr = CUtil.getInner ("COL_EXPORT(", strExpr, ")");
      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      int nRecordset = CUtil.StringToInt (tokens1.GetNextToken ());
      int nColumn    = CUtil.StringToInt (tokens1.GetNextToken ());

      if (nRecordset < 1 || nRecordset > iRsBuffers)
        return "";

      return CUtil.getRecordsetColumn (rsBuffers[nRecordset-1], nColumn-1);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "LEFT(")) {

      strLocalExpr = CUtil.getInner ("LEFT(", strExpr, ")");
      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      String strString = tokens1.GetNextToken ();

      result = CUtil.StringLeft (
       evalString (strString, tempVars, iDepth + 1, 1, strFrom, bAddFrom,
        bNoLock_arg, strSub, rsBuffers, iRsBuffers, strParams_arg, iParams_arg),
       CUtil.StringToInt (evalNumeric (tokens1.GetNextToken (), tempVars,
        iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg, iParams_arg)));
      return result;

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "MID(")) {

      strLocalExpr = CUtil.getInner ("MID(", strExpr, ")");
      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      String strString = evalString (tokens1.GetNextToken (), tempVars, iDepth + 1, 1,
        strFrom, bAddFrom, bNoLock_arg, strSub,
        rsBuffers, iRsBuffers, strParams_arg, iParams_arg);

      int iStart = CUtil.StringToInt (evalNumeric (tokens1.GetNextToken (), tempVars,
       iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg, iParams_arg));

      int nLength1 = CUtil.StringToInt (evalNumeric (tokens1.GetNextToken (), tempVars,
       iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg, iParams_arg));

      // the start position is one-based
      iStart += -1;
      if (iStart < 0) iStart = 0;

      if (nLength1 < 0)
        return CUtil.StringMid (strString, iStart);
      return CUtil.StringMid (strString, iStart, nLength1);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "RIGHT(")) {

      strLocalExpr = CUtil.getInner ("RIGHT(", strExpr, ")");
      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      String strString = tokens1.GetNextToken ();

      result = CUtil.StringRight (
       evalString (strString, tempVars, iDepth + 1, 1, strFrom, bAddFrom,
        bNoLock_arg, strSub, rsBuffers, iRsBuffers, strParams_arg, iParams_arg),
       CUtil.StringToInt (evalNumeric (tokens1.GetNextToken (), tempVars,
        iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg, iParams_arg)));
      return result;

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "REPLACE(")) {

      strLocalExpr = CUtil.getInner ("REPLACE(", strExpr, ")");
      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      String strOriginalString = evalString (tokens1.GetNextToken (), tempVars,
       iDepth + 1, 1, strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg);

      String strReplaceString = evalString (tokens1.GetNextToken (), tempVars,
       iDepth + 1, 1, strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg);

      String strStringFilling = evalString (tokens1.GetNextToken (), tempVars,
       iDepth + 1, 1, strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg);

      if (strReplaceString.length() == 0)
        return strOriginalString;

      if (strReplaceString.length() == 1) {

        if (strStringFilling.equals ("")) {
          return strOriginalString.replace (CUtil.StringLeft (strReplaceString, 1), "");
        } else if (strStringFilling.length() == 1) {
          return strOriginalString.replace (strReplaceString.charAt(0),
           strStringFilling.charAt(0));
        }
        return strOriginalString.replace (strReplaceString, strStringFilling);

      }
      return strOriginalString.replace (strReplaceString, strStringFilling);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "UPPERCASE(")) {

      result = evalString (CUtil.getInner ("UPPERCASE(", strExpr, ")"), tempVars,
       iDepth + 1, 1, strFrom, bAddFrom,
       bNoLock_arg, strSub, rsBuffers, iRsBuffers, strParams_arg, iParams_arg);

      return result.toUpperCase ();

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "LOWERCASE(")) {

      result = evalString (CUtil.getInner ("LOWERCASE(", strExpr, ")"), tempVars,
       iDepth + 1, 1, strFrom, bAddFrom,
       bNoLock_arg, strSub, rsBuffers, iRsBuffers, strParams_arg, iParams_arg);

      return result.toLowerCase ();

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "EXTRACTSTRING(")) {

      strLocalExpr = CUtil.getInner ("EXTRACTSTRING(", strExpr, ")");
      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      String strOriginalString = evalString (tokens1.GetNextToken (), tempVars,
       iDepth + 1, 1, strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg);

      int nWord = CUtil.StringToInt (evalNumeric (tokens1.GetNextToken (), tempVars,
       iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg, iParams_arg));

      String strSeparators = evalString (tokens1.GetNextToken (), tempVars,
       iDepth + 1, 1, strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg);

      if (strOriginalString == null)
        return "";

      if (strSeparators == null || strSeparators.equals (""))
        strSeparators = " ";

      return CUtil.ExtractField (strOriginalString, nWord-1, strSeparators);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "SETSTRING(")) {

      strLocalExpr = CUtil.getInner ("SETSTRING(", strExpr, ")");
      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      String strOriginalString = evalString (tokens1.GetNextToken (), tempVars,
       iDepth + 1, 1, strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg);

      int nWord = CUtil.StringToInt (evalNumeric (tokens1.GetNextToken (), tempVars,
       iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg, iParams_arg));

      String strSeparators = evalString (tokens1.GetNextToken (), tempVars,
       iDepth + 1, 1, strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg);

      String strValue = evalString (tokens1.GetNextToken (), tempVars, iDepth + 1, 1,
       strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers, iRsBuffers,
       strParams_arg, iParams_arg);

      if (strOriginalString == null)
        return "";

      if (strSeparators == null || strSeparators.equals (""))
        strSeparators = " ";

      return CUtil.setToken (strOriginalString, nWord-1, strSeparators, strValue);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "STRINGCOUNT(")) {

      strLocalExpr = CUtil.getInner ("STRINGCOUNT(", strExpr, ")");
      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      String strString = evalString (tokens1.GetNextToken (), tempVars, iDepth + 1,
       1, strFrom, bAddFrom, bNoLock_arg, strSub,
       rsBuffers, iRsBuffers, strParams_arg, iParams_arg);

      String strCountString = evalString (tokens1.GetNextToken (), tempVars,
       iDepth + 1, 1, strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg);

      return CUtil.IntToString (CUtil.CountOccurrences (strString, strCountString));

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "COMPLETE(")) {

      strLocalExpr = CUtil.getInner ("COMPLETE(", strExpr, ")");
      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      String strString = evalString (tokens1.GetNextToken (), tempVars, iDepth + 1,
       1, strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg);

      String strStringFilling = evalString (tokens1.GetNextToken (), tempVars,
       iDepth + 1, 1, strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg);

      int nFinalLength = CUtil.StringToInt (evalNumeric (tokens1.GetNextToken (), tempVars,
       iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg, iParams_arg));

      int nFillLeft, nFillRight;

      String strFillToken = tokens1.GetNextToken ();
      if (strFillToken.equals ("")) {
        // default: fill on the right
        nFillRight = 1;
        nFillLeft = 0;
      } else {
        nFillLeft = CUtil.StringToInt (evalNumeric (strFillToken, tempVars,
         iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg, iParams_arg));
        nFillRight = CUtil.StringToInt (evalNumeric (tokens1.GetNextToken (),
         tempVars, iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg,
         iParams_arg));
      }

      if (strStringFilling.length () == 0)
        strStringFilling = " ";

      if (strString.length() >= nFinalLength)
        return strString;

      if (nFillLeft != 0 && nFillRight == 0) {
        // fill on the left
        while (strString.length() < nFinalLength) {
          strString = strStringFilling + strString;
        }
      } else if (nFillLeft == 0 && nFillRight != 0) {
        // fill on the right
        while (strString.length() < nFinalLength) {
          strString += strStringFilling;
        }
      } else if (nFillLeft != 0 && nFillRight != 0) {
        // fill on both sides
        while (strString.length() < nFinalLength) {
          strString = strStringFilling + strString;
          if (strString.length() >= nFinalLength)
            break;
          strString += strStringFilling;
        }
      }

      return CUtil.StringLeft (strString, nFinalLength);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "TRIM(")) {

      strLocalExpr = CUtil.getInner ("TRIM(", strExpr, ")");
      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      String strString = evalString (tokens1.GetNextToken (), tempVars, iDepth + 1,
       1, strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg);

      String str_removeLeft = evalString (tokens1.GetNextToken (), tempVars, iDepth + 1, 1,
       strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg);

      String str_removeRight = evalString (tokens1.GetNextToken (), tempVars, iDepth + 1, 1,
       strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg);

      if (str_removeLeft.equalsIgnoreCase ("TRUE") ||
       str_removeLeft.equalsIgnoreCase ("YES") ||
       str_removeLeft.equals ("1"))
        strString = CUtil.TrimLeft (strString);

      if (str_removeRight.equalsIgnoreCase ("TRUE") ||
       str_removeRight.equalsIgnoreCase ("YES") ||
       str_removeRight.equals ("1"))
        return CUtil.TrimRight (strString);

      return strString;

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "YEAR(")) {

      strLocalExpr = CUtil.getInner ("YEAR(", strExpr, ")");
      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      String strDate = evalString (tokens1.GetNextToken (), tempVars, iDepth + 1, 1,
       strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg);

      int digits = CUtil.StringToInt (evalNumeric (tokens1.GetNextToken (),
       tempVars, iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg,
       iParams_arg));

      return CUtil.StringMid (CUtil.normalizeDate (strDate), 4 - digits, digits);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "MONTH(")) {

      result = CUtil.normalizeDate (evalString (CUtil.getInner ("MONTH(", strExpr, ")"),
       tempVars, iDepth + 1, 1, strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg));

      return CUtil.StringMid (result, 4, 2);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "DAY(")) {

      result = CUtil.normalizeDate (evalString (CUtil.getInner ("DAY(", strExpr, ")"),
       tempVars, iDepth + 1, 1, strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg));

      return CUtil.StringMid (result, 6, 2);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "WDAY(")) {

      result = CUtil.normalizeDate (evalString (CUtil.getInner ("WDAY(", strExpr, ")"),
       tempVars, iDepth + 1, 1, strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg));

      return CUtil.IntToString (CUtil.weekDay (result));

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "WNUMBER(")) {

      result = CUtil.normalizeDate (evalString (CUtil.getInner ("WNUMBER(", strExpr, ")"),
       tempVars, iDepth + 1, 1, strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg));

      return CUtil.IntToString (CUtil.weekNumber (result));

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "ADDDAYS(")) {

      strLocalExpr = CUtil.getInner ("ADDDAYS(", strExpr, ")");
      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      String strDate = evalString (tokens1.GetNextToken (), tempVars, iDepth + 1, 1,
       strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg);

      int nDaysToAdd = CUtil.StringToInt (evalNumeric (tokens1.GetNextToken (),
       tempVars, iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg,
       iParams_arg));

      return CUtil.addDays (CUtil.normalizeDate (strDate), nDaysToAdd);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "SUBDAYS(")) {

      strLocalExpr = CUtil.getInner ("SUBDAYS(", strExpr, ")");
      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      String strDate = evalString (tokens1.GetNextToken (), tempVars, iDepth + 1, 1,
       strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg);

      int nDaysToSub = CUtil.StringToInt (evalNumeric (tokens1.GetNextToken (),
       tempVars, iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg,
       iParams_arg));

      return CUtil.addDays (CUtil.normalizeDate (strDate), nDaysToSub * -1);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "DATEDIFF(")) {

      strLocalExpr = CUtil.getInner ("DATEDIFF(", strExpr, ")");
      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      String strStartDate = evalString (tokens1.GetNextToken (), tempVars, iDepth + 1, 1,
       strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg);

      String strEndDate = evalString (tokens1.GetNextToken (), tempVars, iDepth + 1, 1,
       strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg);

      return CUtil.dateDiff (CUtil.normalizeDate (strStartDate), CUtil.normalizeDate (strEndDate));

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "JULIAN(")) {

      result = CUtil.normalizeDate (evalString (CUtil.getInner ("JULIAN(", strExpr, ")"),
       tempVars, iDepth + 1, 1, strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg));

      return CUtil.IntToString (CUtil.julianDay (result));

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "DATESYS()")) {

      StringP strDate = new StringP ("");
      CUtil.GetCurrentDateTime (strDate, null);
      return strDate.m_str;

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "DATETIMEDIFF(")) {

      strLocalExpr = CUtil.getInner ("DATETIMEDIFF(", strExpr, ")");
      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      String strStartDate = evalString (tokens1.GetNextToken (), tempVars, iDepth + 1, 1,
       strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg);

      String strEndDate = evalString (tokens1.GetNextToken (), tempVars, iDepth + 1, 1,
       strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg);

      String strTimeFormat = evalString (tokens1.GetNextToken (), tempVars,
       iDepth + 1, 1, strFrom, bAddFrom,
       bNoLock_arg, strSub, rsBuffers, iRsBuffers, strParams_arg, iParams_arg);

      String s_d1 = CUtil.normalizeDate (CUtil.StringLeft (strStartDate, 8))
       + CUtil.normalizeTime (CUtil.StringMid (strStartDate, 8, 6));
      String s_d2 = CUtil.normalizeDate (CUtil.StringLeft (strEndDate, 8))
       + CUtil.normalizeTime (CUtil.StringMid (strEndDate, 8, 6));

      Calendar calendarStart = Calendar.getInstance ();
      calendarStart.set(
       CUtil.StringToInt(CUtil.StringLeft (s_d1, 4)),
       CUtil.StringToInt(CUtil.StringMid (s_d1, 4, 2))-1,
       CUtil.StringToInt(CUtil.StringMid (s_d1, 6, 2)),
       CUtil.StringToInt(CUtil.StringMid (s_d1, 8, 2)),
       CUtil.StringToInt(CUtil.StringMid (s_d1, 10, 2)),
       CUtil.StringToInt(CUtil.StringMid (s_d1, 12, 2))
      );

      calendarStart.set(Calendar.MILLISECOND, 0);

      Calendar calendarEnd = Calendar.getInstance ();
      calendarEnd.set(
       CUtil.StringToInt(CUtil.StringLeft (s_d2, 4)),
       CUtil.StringToInt(CUtil.StringMid (s_d2, 4, 2))-1,
       CUtil.StringToInt(CUtil.StringMid (s_d2, 6, 2)),
       CUtil.StringToInt(CUtil.StringMid (s_d2, 8, 2)),
       CUtil.StringToInt(CUtil.StringMid (s_d2, 10, 2)),
       CUtil.StringToInt(CUtil.StringMid (s_d2, 12, 2))
      );

      calendarEnd.set(Calendar.MILLISECOND, 0);

      long l_miliSecondsOffset;
      if (calendarStart.after(calendarEnd)) {
        l_miliSecondsOffset = calendarStart.getTimeInMillis()-calendarEnd.getTimeInMillis();
      } else {
        l_miliSecondsOffset = calendarEnd.getTimeInMillis()-calendarStart.getTimeInMillis();
      }

      if (strTimeFormat.equalsIgnoreCase ("S") ||
       strTimeFormat.equalsIgnoreCase ("SS")) { // seconds

        return (CUtil.LongToString(l_miliSecondsOffset / 1000l));

      } else if (strTimeFormat.equalsIgnoreCase ("M") ||
       strTimeFormat.equalsIgnoreCase ("MM") ||
       strTimeFormat.equalsIgnoreCase ("MI")) { // minutes

        return (CUtil.LongToString(l_miliSecondsOffset / (1000l*60l)));

      } else if (strTimeFormat.equalsIgnoreCase ("H") ||
       strTimeFormat.equalsIgnoreCase ("HH")) { // hours

        return (CUtil.LongToString(l_miliSecondsOffset / (1000l*60l*60l)));

      } else if (strTimeFormat.equalsIgnoreCase ("D") ||
       strTimeFormat.equalsIgnoreCase ("DD")) { // days

        return (CUtil.LongToString(l_miliSecondsOffset / (1000l*60l*60l*24l)));

      } else if (strTimeFormat.equalsIgnoreCase ("Time") ||
       strTimeFormat.equalsIgnoreCase ("HHMMSS")) { // time

        long l_hours   = l_miliSecondsOffset/(1000l*60l*60l);
        l_miliSecondsOffset -= (l_hours * 1000l*60l*60l);
        long l_minutes = l_miliSecondsOffset/(1000l*60l);
        l_miliSecondsOffset -= (l_minutes * 1000l*60l);
        long l_seconds = l_miliSecondsOffset/(1000l);

        return CUtil.MakeNumLength((int)l_hours, 2) +
               CUtil.MakeNumLength((int)l_minutes, 2) +
               CUtil.MakeNumLength((int)l_seconds, 2);

      } else {

        long l_days    = l_miliSecondsOffset/(1000l*60l*60l*24l);
        l_miliSecondsOffset -= (l_days * 1000l*60l*60l*24l);
        long l_hours   = l_miliSecondsOffset/(1000l*60l*60l);
        l_miliSecondsOffset -= (l_hours * 1000l*60l*60l);
        long l_minutes = l_miliSecondsOffset/(1000l*60l);
        l_miliSecondsOffset -= (l_minutes * 1000l*60l);
        long l_seconds = l_miliSecondsOffset/(1000l);

        return CUtil.MakeNumLength((int)l_days, 2) +
               CUtil.MakeNumLength((int)l_hours, 2) +
               CUtil.MakeNumLength((int)l_minutes, 2) +
               CUtil.MakeNumLength((int)l_seconds, 2);

      }

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "DATETIMEADD(")
     || CUtil.StringStartsWithCaseInsensitive (strExpr, "DATETIMESUB(")) {

      boolean isItAnAdd = CUtil.StringLeft(strExpr, 12).equalsIgnoreCase ("DATETIMEADD(");
      if (isItAnAdd)
        strLocalExpr = CUtil.getInner ("DATETIMEADD(", strExpr, ")");
      else
        strLocalExpr = CUtil.getInner ("DATETIMESUB(", strExpr, ")");

      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      String strStartDate = evalString (tokens1.GetNextToken (), tempVars,
       iDepth + 1, 1, strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg);

      String strTimeFormat = evalString (tokens1.GetNextToken (), tempVars, iDepth +
       1, 1, strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers, iRsBuffers,
       strParams_arg, iParams_arg);

      String strTimeIdentifier = evalString (tokens1.GetNextToken (), tempVars,
       iDepth + 1, 1, strFrom, bAddFrom,
       bNoLock_arg, strSub, rsBuffers, iRsBuffers, strParams_arg, iParams_arg);

      String strMillis = CUtil.fixLength (CUtil.StringMid (strStartDate, 14, 3), 3);

      String s_d = CUtil.normalizeDate (CUtil.StringLeft (strStartDate, 8))
       + CUtil.normalizeTime (CUtil.StringMid (strStartDate, 8, 6));

      Calendar calendarStart = Calendar.getInstance ();
      calendarStart.set(
       CUtil.StringToInt(CUtil.StringLeft (s_d, 4)),
       CUtil.StringToInt(CUtil.StringMid (s_d, 4, 2))-1,
       CUtil.StringToInt(CUtil.StringMid (s_d, 6, 2)),
       CUtil.StringToInt(CUtil.StringMid (s_d, 8, 2)),
       CUtil.StringToInt(CUtil.StringMid (s_d, 10, 2)),
       CUtil.StringToInt(CUtil.StringMid (s_d, 12, 2))
      );

      calendarStart.set(Calendar.MILLISECOND, 0);

      long l_miliSecondsToAdd;
      if (strTimeFormat.equalsIgnoreCase ("S") ||
       strTimeFormat.equalsIgnoreCase ("SS")) { // seconds

        l_miliSecondsToAdd = CUtil.StringToLong (strTimeIdentifier)*1000l;

      } else if (strTimeFormat.equalsIgnoreCase ("M") ||
       strTimeFormat.equalsIgnoreCase ("MM") ||
       strTimeFormat.equalsIgnoreCase ("MI")) { // minutes

        l_miliSecondsToAdd = CUtil.StringToLong (strTimeIdentifier)*1000l*60l;

      } else if (strTimeFormat.equalsIgnoreCase ("H") ||
       strTimeFormat.equalsIgnoreCase ("HH")) { // hours

        l_miliSecondsToAdd = CUtil.StringToLong (strTimeIdentifier)*1000l*60l*60l;

      } else if (strTimeFormat.equalsIgnoreCase ("D") ||
       strTimeFormat.equalsIgnoreCase ("DD")) { // days

        l_miliSecondsToAdd = 24l * (CUtil.StringToLong (strTimeIdentifier)*1000l*60l*60l);

      } else if (strTimeFormat.equalsIgnoreCase ("TIME") ||
       strTimeFormat.equalsIgnoreCase ("HHMMSS")) { // time as HHMMSS

        l_miliSecondsToAdd = CUtil.StringToLong (CUtil.StringLeft (strTimeIdentifier, 2))
         * 60l*60l*1000l;
        l_miliSecondsToAdd += CUtil.StringToLong (CUtil.StringMid (strTimeIdentifier, 2, 2))
         *60l*1000l;
        l_miliSecondsToAdd += CUtil.StringToLong (CUtil.StringMid (strTimeIdentifier, 4, 2))
         *1000l;

      } else { // DDHHMMSS

        String strTimeIdentifier2 = CUtil.StringMid (strTimeIdentifier, 2, 6);
        l_miliSecondsToAdd = CUtil.StringToLong (CUtil.StringLeft (strTimeIdentifier, 2))
         * 24l*60l*60l*1000l;
        l_miliSecondsToAdd += CUtil.StringToLong (CUtil.StringLeft (strTimeIdentifier2, 2))
         * 60l*60l*1000l;
        l_miliSecondsToAdd += CUtil.StringToLong (CUtil.StringMid (strTimeIdentifier2, 2, 2))
         *60l*1000l;
        l_miliSecondsToAdd += CUtil.StringToLong (CUtil.StringMid (strTimeIdentifier2, 4, 2))
         *1000l;

      }

      if (isItAnAdd) {
        calendarStart.setTimeInMillis (calendarStart.getTimeInMillis() + l_miliSecondsToAdd);
      } else {
        calendarStart.setTimeInMillis (calendarStart.getTimeInMillis() - l_miliSecondsToAdd);
      }

      return CUtil.CalendarToString (calendarStart, false) + strMillis;

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "TIMEDIFF(")) {

      strLocalExpr = CUtil.getInner ("TIMEDIFF(", strExpr, ")");
      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      String strTime1 = evalString (tokens1.GetNextToken (), tempVars, iDepth+1, 1, strFrom,
       bAddFrom, bNoLock_arg, strSub, rsBuffers, iRsBuffers, strParams_arg,
       iParams_arg);

      String strTime2 = evalString(tokens1.GetNextToken (), tempVars, iDepth+1, 1, strFrom,
       bAddFrom, bNoLock_arg, strSub, rsBuffers, iRsBuffers, strParams_arg,
       iParams_arg);

      String s1 = CUtil.normalizeTime (strTime1);
      String s2 = CUtil.normalizeTime (strTime2);
      if (s1.compareTo(s2) < 0) {
        String dummy = s1;
        s1 = s2;
        s2 = dummy;
      }

      return CUtil.timeDiff (s1, s2);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "HOUR(")) {

      result = evalString (CUtil.getInner ("HOUR(", strExpr, ")"), tempVars, iDepth + 1, 1,
       strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers, iRsBuffers, strParams_arg,
       iParams_arg);

      return CUtil.StringLeft (CUtil.normalizeTime (result), 2);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "MINUTE(")) {

      result = evalString (CUtil.getInner ("MINUTE(", strExpr, ")"), tempVars, iDepth + 1, 1,
       strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers, iRsBuffers, strParams_arg,
       iParams_arg);

      return CUtil.StringMid (CUtil.normalizeTime (result), 2, 2);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "SECOND(")) {

      result = evalString (CUtil.getInner ("SECOND(", strExpr, ")"), tempVars, iDepth + 1, 1,
       strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers, iRsBuffers, strParams_arg,
       iParams_arg);

      return CUtil.StringMid (CUtil.normalizeTime (result), 4, 2);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "TIMESYS()")) {

      StringP strTime = new StringP ("");
      CUtil.GetCurrentDateTime (null, strTime);
      return strTime.m_str;

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "UTCTOLOCALTIME(")) {

      String strDateTime = evalString (CUtil.getInner ("UTCTOLOCALTIME(", strExpr, ")"),
       tempVars, iDepth + 1, 1, strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg);

      String s_ano = CUtil.StringLeft (strDateTime, 8);
      String s_seg = CUtil.StringMid (strDateTime, 8, 6);
      StringP replace_strDate = new StringP("");
      StringP replace_strTime = new StringP("");
      CUtil.utcToLocal (s_ano, s_seg, replace_strDate, replace_strTime);

      return replace_strDate.m_str + replace_strTime.m_str + CUtil.StringMid (strDateTime, 14, 3);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "LOCALTOUTCTIME(")) {

      String strDateTime = evalString (CUtil.getInner ("LOCALTOUTCTIME(", strExpr, ")"),
       tempVars, iDepth + 1, 1, strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg);

      String s_ano = CUtil.StringLeft (strDateTime, 8);
      String s_seg = CUtil.StringMid (strDateTime, 8, 6);
      StringP replace_strDate = new StringP("");
      StringP replace_strTime = new StringP("");
      CUtil.localToUtc (s_ano, s_seg, replace_strDate, replace_strTime);

      return replace_strDate.m_str + replace_strTime.m_str + CUtil.StringMid (strDateTime, 14, 3);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "TICKCOUNT()")) {

      return CUtil.LongToString (CUtil.GetTickCount ());

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "GETGUID()")) {

      return CUtil.newGuid ();

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "ROUND(")) {

      strLocalExpr = CUtil.getInner ("ROUND(", strExpr, ")");
      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      String strValue = tokens1.GetNextToken ();

      double dValue = CUtil.StringToDouble (evalNumeric (strValue, tempVars,
       iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg, iParams_arg));

      int nDecimalPlaces = CUtil.StringToInt (evalNumeric (tokens1.GetNextToken (),
       tempVars, iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg,
       iParams_arg));

      return CUtil.DoubleToString (dValue, 25, nDecimalPlaces);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "FLOOR(")) {

      strLocalExpr = CUtil.getInner ("FLOOR(", strExpr, ")");
      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      double dValue = CUtil.StringToDouble (evalNumeric (tokens1.GetNextToken (), tempVars,
       iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg, iParams_arg));

      return CUtil.DoubleToString (Math.floor (dValue), 25, 0);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "CEILING(")) {

      strLocalExpr = CUtil.getInner ("CEILING(", strExpr, ")");
      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      double dValue = CUtil.StringToDouble (evalNumeric (tokens1.GetNextToken (), tempVars,
       iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg, iParams_arg));

      return CUtil.DoubleToString (Math.ceil (dValue), 25, 0);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "DECPART(")) {

      strLocalExpr = CUtil.getInner ("DECPART(", strExpr, ")");
      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      String strNumeric = evalNumeric (tokens1.GetNextToken (), tempVars, iDepth + 1, 2,
       rsBuffers, iRsBuffers, strParams_arg, iParams_arg);

      int nPoint = strNumeric.indexOf('.');
      if (nPoint<0)
        strNumeric = "0";
      else
        strNumeric = CUtil.StringMid(strNumeric, nPoint+1);

      if (strNumeric.equals ("")) return "0";
      return strNumeric;

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "INTPART(")) {

      strLocalExpr = CUtil.getInner ("INTPART(", strExpr, ")");
      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      String strNumeric = evalNumeric (tokens1.GetNextToken (), tempVars, iDepth + 1, 2,
       rsBuffers, iRsBuffers, strParams_arg, iParams_arg);

      int nPoint = strNumeric.indexOf('.');
      if (nPoint >= 0)
        strNumeric = CUtil.StringLeft (strNumeric, nPoint);

      if (strNumeric.equals (""))
        return "0";
      else
        return strNumeric;

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "POWER(")) {

      strLocalExpr = CUtil.getInner ("POWER(", strExpr, ")");
      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      String strValue = tokens1.GetNextToken ();

      double dValue = CUtil.StringToDouble (evalNumeric (strValue, tempVars,
       iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg, iParams_arg));

      double dPower = CUtil.StringToDouble (evalNumeric (tokens1.GetNextToken (), tempVars,
       iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg, iParams_arg));

      return CUtil.DoubleToString (Math.pow (dValue, dPower), 25, 10);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "NROOT(")) {

      strLocalExpr = CUtil.getInner ("NROOT(", strExpr, ")");
      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      String strValue = tokens1.GetNextToken ();

      double dValue = CUtil.StringToDouble (evalNumeric (strValue, tempVars,
       iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg, iParams_arg));

      int nPower = CUtil.StringToInt (evalNumeric (tokens1.GetNextToken (), tempVars,
       iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg, iParams_arg));

      return CUtil.DoubleToString (CUtil.nthRoot (dValue, nPower), 25, 10);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "EXP(")) {

      strLocalExpr = CUtil.getInner ("EXP(", strExpr, ")");
      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      double dValue = CUtil.StringToDouble (evalNumeric (tokens1.GetNextToken (), tempVars,
       iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg, iParams_arg));

      return CUtil.DoubleToString (Math.exp (dValue), 25, 10);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "LOG(")) {

      strLocalExpr = CUtil.getInner ("LOG(", strExpr, ")");
      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      double dValue = CUtil.StringToDouble (evalNumeric (tokens1.GetNextToken (), tempVars,
       iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg, iParams_arg));

      return CUtil.DoubleToString (Math.log (dValue), 25, 10);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "LOG10(")) {

      strLocalExpr = CUtil.getInner ("LOG10(", strExpr, ")");
      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      double dValue = CUtil.StringToDouble (evalNumeric (tokens1.GetNextToken (), tempVars,
       iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg, iParams_arg));

      return CUtil.DoubleToString (Math.log10 (dValue), 25, 10);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "COS(")) {

      strLocalExpr = CUtil.getInner ("COS(", strExpr, ")");
      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      double dValue = CUtil.StringToDouble (evalNumeric (tokens1.GetNextToken (), tempVars,
       iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg, iParams_arg));

      return CUtil.DoubleToString (Math.cos (dValue), 25, 10);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "SIN(")) {

      strLocalExpr = CUtil.getInner ("SIN(", strExpr, ")");
      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      double dValue = CUtil.StringToDouble (evalNumeric (tokens1.GetNextToken (), tempVars,
       iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg, iParams_arg));

      return CUtil.DoubleToString (Math.sin (dValue), 25, 10);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "TAN(")) {

      strLocalExpr = CUtil.getInner ("TAN(", strExpr, ")");
      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      double dValue = CUtil.StringToDouble (evalNumeric (tokens1.GetNextToken (), tempVars,
       iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg, iParams_arg));

      return CUtil.DoubleToString (Math.tan (dValue), 25, 10);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "ACOS(")) {

      strLocalExpr = CUtil.getInner ("ACOS(", strExpr, ")");
      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      double dValue = CUtil.StringToDouble (evalNumeric (tokens1.GetNextToken (), tempVars,
       iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg, iParams_arg));

      return CUtil.DoubleToString (Math.acos (dValue), 25, 10);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "ASIN(")) {

      strLocalExpr = CUtil.getInner ("ASIN(", strExpr, ")");
      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      double dValue = CUtil.StringToDouble (evalNumeric (tokens1.GetNextToken (), tempVars,
       iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg, iParams_arg));

      return CUtil.DoubleToString (Math.asin (dValue), 25, 10);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "ATAN(")) {

      strLocalExpr = CUtil.getInner ("ATAN(", strExpr, ")");
      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      double dValue = CUtil.StringToDouble (evalNumeric (tokens1.GetNextToken (), tempVars,
       iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg, iParams_arg));

      return CUtil.DoubleToString (Math.atan (dValue), 25, 10);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "ABS(")) {

      strLocalExpr = CUtil.getInner ("ABS(", strExpr, ")");
      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      double dValue = CUtil.StringToDouble (evalNumeric (tokens1.GetNextToken (), tempVars,
       iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg, iParams_arg));

      return CUtil.DoubleToString ((dValue < 0 ?
       dValue * -1 : dValue), 25, 10);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "DEGREETORADIAN(")) {

      strLocalExpr = CUtil.getInner ("DEGREETORADIAN(", strExpr, ")");
      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      double dValue = CUtil.StringToDouble (evalNumeric (tokens1.GetNextToken (), tempVars,
       iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg, iParams_arg));

      return CUtil.DoubleToString ((dValue * CDadosCarregados.K_PI
       / 180), 25, 10);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "RADIANTODEGREE(")) {

      strLocalExpr = CUtil.getInner ("RADIANTODEGREE(", strExpr, ")");
      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      double dValue = CUtil.StringToDouble (evalNumeric (tokens1.GetNextToken (), tempVars,
       iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg, iParams_arg));

      return CUtil.DoubleToString (dValue * 180 /
       CDadosCarregados.K_PI, 25, 10);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "RANDOM(")) {

      strLocalExpr = CUtil.getInner ("RANDOM(", strExpr, ")");
      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      String strLowerLimit = tokens1.GetNextToken ();

      long nLowerLimit = CUtil.StringToLong (evalNumeric (strLowerLimit, tempVars,
       iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg, iParams_arg));

      long nUpperLimit = CUtil.StringToLong (evalNumeric (tokens1.GetNextToken (), tempVars,
       iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg, iParams_arg));

      return CUtil.LongToString (CUtil.randomBetween (nLowerLimit, nUpperLimit));

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "SUM(")) {   // control name and column index

      strLocalExpr = CUtil.getInner ("SUM(", strExpr, ")");
      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      String strCtrlToken = tokens1.GetNextToken ();

      int iColumnIndex = CUtil.StringToInt (evalNumeric (
       CUtil.getInner ("COL_IND(", tokens1.GetNextToken (), ")"),
       tempVars, iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg,
       iParams_arg));

      double dFinalValue = form.sumControlValues (CUtil.getInner ("CTRL(", strCtrlToken, ")"), iColumnIndex);
      return CUtil.DoubleToString (dFinalValue, 25, 10);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "LENGTH(")) {

      String strValueAux = evalString (CUtil.getInner ("LENGTH(", strExpr, ")"), tempVars,
       iDepth + 1, 1, strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg);

      return CUtil.IntToString (strValueAux.length());

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "FIND(")) {

      strLocalExpr = CUtil.getInner ("FIND(", strExpr, ")");
      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      String strValue = evalString (tokens1.GetNextToken (), tempVars, iDepth + 1, 1,
       strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg);

      String strSearch = evalString (tokens1.GetNextToken (), tempVars, iDepth + 1, 1,
       strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg);

      int nStart = CUtil.StringToInt (evalNumeric (tokens1.GetNextToken (), tempVars,
       iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg,
       iParams_arg));

      if (strValue.length() <= 0)
        return "0";

      if (nStart > strValue.length())
        return "0";

      if (nStart<1) nStart=1;
      if (strSearch.length()==1 && strSearch.charAt(0)=='\0') {
        return CUtil.IntToString (strValue.indexOf (0, nStart-1)+1);
      }
      if (strSearch.equals (""))
        return "0";

      // positions are one-based
      return CUtil.IntToString (strValue.indexOf (strSearch, nStart-1)+1);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "CHARACT(")) {

      int nValue = CUtil.StringToInt (evalNumeric (CUtil.getInner ("CHARACT(", strExpr, ")"),
       tempVars, iDepth + 1, 2, rsBuffers, iRsBuffers,
       strParams_arg, iParams_arg));

      if (nValue < 0 || nValue > 255)
        nValue = 0;

      return String.valueOf ((char) nValue);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "ASCII(")) {

      String strValue = evalString (CUtil.getInner ("ASCII(", strExpr, ")"), tempVars,
       iDepth + 1, 1, strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg);

      if (strValue.length() <= 0) {
        return "0";
      }

      return CUtil.IntToString (strValue.charAt(0));

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "HEXTOSTRING(")) {

      String strValue = evalString (CUtil.getInner ("HEXTOSTRING(", strExpr, ")"), tempVars,
       iDepth + 1, 1, strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg);

      return CUtil.HexToString (strValue, false);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "STRINGTOHEX(")) {

      String strValue = evalString (CUtil.getInner ("STRINGTOHEX(", strExpr, ")"), tempVars,
       iDepth + 1, 1, strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg);

      return CUtil.FormatByteString (strValue);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "HEXTODECIMAL(")) {

      String strValue = evalString (CUtil.getInner ("HEXTODECIMAL(", strExpr, ")"), tempVars,
       iDepth + 1, 1, strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg);

      return CUtil.LongToString (CUtil.hexToLong (strValue));

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "DECIMALTOHEX(")) {

      String strValue = evalNumeric (CUtil.getInner ("DECIMALTOHEX(", strExpr, ")"), tempVars,
       iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg, iParams_arg);

      return CUtil.longToHex (CUtil.StringToLong (strValue));

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "BINTODECIMAL(")) {

      String strValue = evalString (CUtil.getInner ("BINTODECIMAL(", strExpr, ")"), tempVars,
       iDepth + 1, 1, strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg);

      return CUtil.LongToString (CUtil.binToLong (strValue));

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "DECIMALTOBIN(")) {

      String strValue = evalNumeric (CUtil.getInner ("DECIMALTOBIN(", strExpr, ")"), tempVars,
       iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg, iParams_arg);

      return CUtil.intToBin (CUtil.StringToInt (strValue));

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "BINTOHEX(")) {

      String strValue = evalString (CUtil.getInner ("BINTOHEX(", strExpr, ")"), tempVars,
       iDepth + 1, 1, strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg);

      return CUtil.binToHex (strValue);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "HEXTOBIN(")) {

      String strValue = evalString (CUtil.getInner ("HEXTOBIN(", strExpr, ")"), tempVars,
       iDepth + 1, 1, strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg);

      return CUtil.hexToBin (strValue);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "BITAND(")) {

      strLocalExpr = CUtil.getInner ("BITAND(", strExpr, ")");
      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      String strValueToken = tokens1.GetNextToken ();
      int nOperand1 = CUtil.StringToInt (evalNumeric (strValueToken, tempVars, iDepth + 1, 2,
       rsBuffers, iRsBuffers, strParams_arg, iParams_arg));

      int nOperand2 = CUtil.StringToInt (evalNumeric (tokens1.GetNextToken (), tempVars,
       iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg, iParams_arg));

      return CUtil.IntToString (nOperand2 & nOperand1);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "BITOR(")) {

      strLocalExpr = CUtil.getInner ("BITOR(", strExpr, ")");
      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      String strValueToken = tokens1.GetNextToken ();
      int nOperand1 = CUtil.StringToInt (evalNumeric (strValueToken, tempVars, iDepth + 1, 2,
       rsBuffers, iRsBuffers, strParams_arg, iParams_arg));

      int nOperand2 = CUtil.StringToInt (evalNumeric (tokens1.GetNextToken (), tempVars,
       iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg, iParams_arg));

      return CUtil.IntToString (nOperand2 | nOperand1);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "BITXOR(")) {

      strLocalExpr = CUtil.getInner ("BITXOR(", strExpr, ")");
      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      String strValueToken = tokens1.GetNextToken ();
      int nOperand1 = CUtil.StringToInt (evalNumeric (strValueToken, tempVars, iDepth + 1, 2,
       rsBuffers, iRsBuffers, strParams_arg, iParams_arg));

      int nOperand2 = CUtil.StringToInt (evalNumeric (tokens1.GetNextToken (), tempVars,
       iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg, iParams_arg));

      return CUtil.IntToString (nOperand2 ^ nOperand1);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "UTF8TOSTRING(")) {

      return CUtil.utf8ToString (evalString (CUtil.getInner ("UTF8TOSTRING(", strExpr, ")"),
       tempVars, iDepth + 1, 1, strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg));

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "STRINGTOUTF8(")) {

      return CUtil.stringToUtf8 (evalString (CUtil.getInner ("STRINGTOUTF8(", strExpr, ")"),
       tempVars, iDepth + 1, 1, strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg));

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "UTF7TOSTRING(")) {

      return CUtil.utf7ToString (evalString (CUtil.getInner ("UTF7TOSTRING(", strExpr, ")"),
       tempVars, iDepth + 1, 1, strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg));

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "STRINGTOUTF7(")) {

      return CUtil.stringToUtf7 (evalString (CUtil.getInner ("STRINGTOUTF7(", strExpr, ")"),
       tempVars, iDepth + 1, 1, strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg));

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "ANSITOSTRING(")) {

      return CUtil.ansiToString (evalString (CUtil.getInner ("ANSITOSTRING(", strExpr, ")"),
       tempVars, iDepth + 1, 1, strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg));

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "STRINGTOANSI(")) {

      return CUtil.stringToAnsi (evalString (CUtil.getInner ("STRINGTOANSI(", strExpr, ")"),
       tempVars, iDepth + 1, 1, strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg));

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "ENCODE(")) {

      return CUtil.encode (evalString (CUtil.getInner ("ENCODE(", strExpr, ")"),
       tempVars, iDepth + 1, 1, strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg), false);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "FULLENCODE(")) {

      return CUtil.encode (evalString (CUtil.getInner ("FULLENCODE(", strExpr, ")"),
       tempVars, iDepth + 1, 1, strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg), true);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "DECODE(")) {

      return CUtil.decode (evalString (CUtil.getInner ("DECODE(", strExpr, ")"),
       tempVars, iDepth + 1, 1, strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg));

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "BASE64ENCODE(")) {

      String strValue_local = evalString (CUtil.getInner ("BASE64ENCODE(", strExpr, ")"),
       tempVars, iDepth + 1, 1, strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg);

      if (strValue_local.equals("")) {
        return "";
      }

      return Base64.encodeToString (CUtil.StringToByteA (strValue_local), Base64.NO_WRAP);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "BASE64DECODE(")) {

      String strValue_local = evalString (CUtil.getInner ("BASE64DECODE(", strExpr, ")"),
       tempVars, iDepth + 1, 1, strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg);

      byte[] p_b;
      try {
        p_b = Base64.decode (strValue_local, Base64.DEFAULT);
      } catch (Exception e) {
        return "";
      }

      return CUtil.ByteAToString (p_b, p_b.length);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "NUMTOSTRING(")) {

      String strNumeric = evalNumeric (CUtil.getInner ("NUMTOSTRING(", strExpr, ")"), tempVars,
       iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg, iParams_arg);

      if (strNumeric.equals (""))
        return "0";
      return strNumeric;

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "MASKNUMBER(")) {

      strLocalExpr = CUtil.getInner ("MASKNUMBER(", strExpr, ")");
      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      String strValue = tokens1.GetNextToken ();

      String strValueFinal = evalNumeric (strValue, tempVars, iDepth + 1, 2,
       rsBuffers, iRsBuffers, strParams_arg, iParams_arg);

      String strShowSign = evalString (tokens1.GetNextToken (), tempVars, iDepth + 1, 1,
       strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers, iRsBuffers,
       strParams_arg, iParams_arg);

      int nUseThousandSeps = CUtil.StringToInt (evalNumeric (tokens1.GetNextToken (),
       tempVars, iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg, iParams_arg));

      String strThousandsSep = evalString (tokens1.GetNextToken (), tempVars, iDepth + 1, 1,
       strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg);

      int nRound = CUtil.StringToInt (evalNumeric (tokens1.GetNextToken (),
       tempVars, iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg, iParams_arg));

      int nDecimalPlaces = CUtil.StringToInt (evalNumeric (tokens1.GetNextToken (),
       tempVars, iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg, iParams_arg));

      String strDecimalSep = evalString (tokens1.GetNextToken (), tempVars, iDepth + 1, 1,
       strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers, iRsBuffers,
       strParams_arg, iParams_arg);

      int nFillDecimals = CUtil.StringToInt (evalNumeric (tokens1.GetNextToken (),
       tempVars, iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg, iParams_arg));

      strShowSign = CUtil.Trim (strShowSign);

      double dValue;
      if (nRound != 0)
        dValue = CUtil.roundTo (CUtil.StringToDouble (strValueFinal), nDecimalPlaces);
      else
        dValue = CUtil.StringToDouble (strValueFinal);

      result = CUtil.DoubleToString (dValue, 30, 10);

      if (strShowSign.equalsIgnoreCase ("Allways")) {
        if (dValue > 0.0)
          result = "+" + result;
      } else if (strShowSign.equalsIgnoreCase ("Never") &&
       CUtil.StringLeft (result, 1).equals ("-")) {
        result = CUtil.StringMid (result, 1);
      }

      // pad the decimal part with zeros up to the requested number of places
      if (nFillDecimals != 0 && nDecimalPlaces > 0) {
        String strDecimals;
        if (result.indexOf ('.') < 0)
          strDecimals = "";
        else
          strDecimals = CUtil.ExtractString (result, 1, '.');
        while (strDecimals.length () < nDecimalPlaces)
          strDecimals = strDecimals + "0";
        if (result.indexOf ('.') < 0)
          result = result + "." + strDecimals;
        else
          result = CUtil.ExtractString (result, 0, '.') + "." + strDecimals;
      }

      if (nUseThousandSeps != 0) {

        String strSign;
        if (!CUtil.StringLeft (result, 1).equals ("-") &&
         !CUtil.StringLeft (result, 1).equals ("+")) {
          strSign = "";
        } else {
          strSign = CUtil.StringLeft (result, 1);
          result = CUtil.StringMid (result, 1);
        }

        String strDecimals;
        if (result.indexOf ('.') < 0) {
          strDecimals = "";
        } else {
          String strInteger = CUtil.ExtractString (result, 0, '.');
          strDecimals = CUtil.ExtractString (result, 1, '.');
          result = strInteger;
        }

        // group the integer part in blocks of three digits
        String strGrouped = "";
        while (!result.equals ("")) {
          if (strGrouped.equals (""))
            strGrouped = CUtil.StringRight (result, 3);
          else
            strGrouped = CUtil.StringRight (result, 3) + strThousandsSep + strGrouped;
          result = CUtil.StringLeft (result, result.length () - 3);
        }

        if (strDecimals.equals (""))
          result = strSign + strGrouped;
        else
          result = strSign + strGrouped + strDecimalSep + strDecimals;

      } else {
        result = result.replace (".", strDecimalSep);
      }

      return result;

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "VAL(")) {

      return CUtil.toNumber (evalString (CUtil.getInner ("VAL(", strExpr, ")"), tempVars,
       iDepth + 1, 1, strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg));

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "DATETOSTRING(")) {

      strLocalExpr = CUtil.getInner ("DATETOSTRING(", strExpr, ")");
      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      String strDate = evalString (tokens1.GetNextToken (), tempVars, iDepth + 1, 1,
       strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg);

      String strFormat = evalString (tokens1.GetNextToken (), tempVars, iDepth + 1, 1,
       strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg);

      if (strFormat.equals (""))
        return strDate;
      return CUtil.FormatDate (strDate, strFormat);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "TIMETOSTRING(")) {

      strLocalExpr = CUtil.getInner ("TIMETOSTRING(", strExpr, ")");
      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      String strTime = evalString (tokens1.GetNextToken (), tempVars, iDepth + 1, 1,
       strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg);

      String strFormat = evalString (tokens1.GetNextToken (), tempVars, iDepth + 1, 1,
       strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg);

      if (strFormat.equals (""))
        return strTime;
      return CUtil.FormatTime (strTime, strFormat);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "MLTEXT(")) {

      String s_id = evalNumeric (CUtil.getInner ("MLTEXT(", strExpr, ")"), tempVars,
       iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg, iParams_arg);

      return getMultiLanguageText (s_id.equals ("") ? "0" : s_id,
       tempVars == null ? form.subProjectPrefix : tempVars.subProjectPrefix);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "PMLTEXT(")) {

      strLocalExpr = CUtil.getInner ("PMLTEXT(", strExpr, ")");
      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      String s_proj_name = tokens1.GetNextToken ();
      String s_id = evalNumeric (tokens1.GetNextToken (), tempVars,
       iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg, iParams_arg);

      return getMultiLanguageText (s_id.equals ("") ? "0" : s_id,
       s_proj_name.equals ("")
        ? (tempVars == null ? form.subProjectPrefix : tempVars.subProjectPrefix)
        : s_proj_name + ".");

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "RESOURCE(")) {

      String s_id = evalNumeric (CUtil.getInner ("RESOURCE(", strExpr, ")"), tempVars,
       iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg, iParams_arg);

      return KResourceManager.resolvePath ("RESOURCE(" + (s_id.equals ("") ? "0" : s_id) + ")",
       tempVars == null ? form.subProjectPrefix : tempVars.subProjectPrefix);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "LOOKUP(")) {

      strLocalExpr = CUtil.getInner ("LOOKUP(", strExpr, ")");

      // a table followed by triples of column, operator and value
      int nTokens = CUtil.CountOccurrences (strLocalExpr, strDelimiter) + 1;
      if (nTokens < 4)
        return "";
      if ((nTokens - 1) % 3 != 0)
        return "";
      int nConditions = (nTokens - 1) / 3;

      String[] strColumns = new String[nConditions];
      String[] strOperators = new String[nConditions];
      boolean[] bNumericValues = new boolean[nConditions];
      String[] strValues = new String[nConditions];

      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);
      String strTable = CUtil.getInner ("TBL(", tokens1.GetNextToken (), ")");

      for (int i = 0; i < nConditions; i++) {
        strColumns[i] = CUtil.getInner ("COL(", tokens1.GetNextToken (), ")");
        strOperators[i] = tokens1.GetNextToken ();
        String strValueToken = tokens1.GetNextToken ();
        bNumericValues[i] = isNumericExpr (strValueToken, tempVars, iDepth + 1);
        if (bNumericValues[i]) {
          strValues[i] = evalNumeric (strValueToken, tempVars, iDepth + 1, 2,
           rsBuffers, iRsBuffers, strParams_arg, iParams_arg);
        } else {
          strValues[i] = evalString (strValueToken, tempVars, iDepth + 1, 1,
           strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers, iRsBuffers,
           strParams_arg, iParams_arg);
        }
      }

      if (form.valueExists (strTable, nConditions, strColumns, strOperators,
       bNumericValues, strValues,
       tempVars == null ? form.subProjectPrefix : tempVars.subProjectPrefix))
        return "1";
      return "0";

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "YESNO(")) {

      strLocalExpr = CUtil.getInner ("YESNO(", strExpr, ")");
      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      String strDefault = evalString (tokens1.GetNextToken (), tempVars, iDepth + 1, 1,
       strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg);

      String strTitle = evalString (tokens1.GetNextToken (), tempVars, iDepth + 1, 1,
       strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg);

      String strMessage = evalString (tokens1.GetNextToken (), tempVars, iDepth + 1, 1,
       strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg);

      AlertDialog.Builder builder = new AlertDialog.Builder (form,
       CDadosCarregados.m_alertDialogTheme);
      builder.setIcon (android.R.drawable.ic_menu_help);
      if (strTitle.equals (""))
        builder.setTitle (" ");
      else
        builder.setTitle (strTitle);
      builder.setMessage (strMessage);
      builder.setCancelable (false);

      boolean bDefaultYes = strDefault.equalsIgnoreCase ("TRUE") ||
       strDefault.equalsIgnoreCase ("YES") || strDefault.equalsIgnoreCase ("1");
      IntP answer = new IntP (-1);

      CUtil.RunInUIThread (false, handler, new MyRunnable () {
        @Override
        public void MyRun () {
          builder.setPositiveButton (CDadosCarregados.m_internal_ClientMsg[54],
           new DialogInterface.OnClickListener () {
            @Override
            public void onClick (DialogInterface di, int which) {
              answer.value = 1;
            }
          });
          builder.setNegativeButton (CDadosCarregados.m_internal_ClientMsg[52],
           new DialogInterface.OnClickListener () {
            @Override
            public void onClick (DialogInterface di, int which) {
              answer.value = 0;
            }
          });
          AlertDialog dialog = builder.create ();
          dialog.setOnKeyListener (new DialogInterface.OnKeyListener () {
            @Override
            public boolean onKey (DialogInterface di, int keyCode, KeyEvent event) {
              // Enter presses the default button
              if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction () == KeyEvent.ACTION_UP) {
                Button button;
                if (bDefaultYes)
                  button = dialog.getButton (DialogInterface.BUTTON_POSITIVE);
                else
                  button = dialog.getButton (DialogInterface.BUTTON_NEGATIVE);
                if (button != null)
                  button.callOnClick ();
              }
              return false;
            }
          });
          dialog.show ();
        }
      });

      // wait for the user's answer
      while (true) {
        int nAnswer = answer.value;
        if (nAnswer >= 0)
          return CUtil.IntToString (nAnswer);
        CUtil.Sleep (100);
      }

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "FILEEXTRACTPART(")) {

      strLocalExpr = CUtil.getInner ("FILEEXTRACTPART(", strExpr, ")");
      CMyToken tokens1 = new CMyToken (strLocalExpr, strDelimiter);

      String strPath = evalString (tokens1.GetNextToken (), tempVars, iDepth + 1, 1,
       strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg);

      String strPart = evalString (tokens1.GetNextToken (), tempVars, iDepth + 1, 1,
       strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg);

      strPath = CUtil.NormalizeDirSeparator (strPath);
      strPart = CUtil.Trim (strPart);

      int cSeparator = '/';
      if (strPath.indexOf ('/') >= 0)
        cSeparator = '/';
      else if (strPath.indexOf ('\\') >= 0)
        cSeparator = '\\';

      if (strPart.equalsIgnoreCase ("PARENT_FOLDER")) {
        int nLastSep = strPath.lastIndexOf (cSeparator);
        if (nLastSep < 0)
          return "";
        return CUtil.StringLeft (strPath, nLastSep);
      }

      int nLastSep = strPath.lastIndexOf (cSeparator);
      if (nLastSep >= 0)
        strPath = CUtil.StringMid (strPath, nLastSep + 1);

      if (strPart.equalsIgnoreCase ("FILE_FULL_NAME"))
        return strPath;

      int nLastDot = strPath.lastIndexOf ('.');
      if (strPart.equalsIgnoreCase ("FILE_NAME")) {
        if (nLastDot < 0)
          return strPath;
        return CUtil.StringLeft (strPath, nLastDot);
      }
      if (strPart.equalsIgnoreCase ("FILE_EXTENSION")) {
        if (nLastDot < 0)
          return "";
        return CUtil.StringMid (strPath, nLastDot + 1);
      }
      return strPath;

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "URLENCODE(")) {

      result = evalString (CUtil.getInner ("URLENCODE(", strExpr, ")"), tempVars,
       iDepth + 1, 1, strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg);
      try {
        result = URLEncoder.encode (result, "UTF-8").replace ("+", "%20");
      } catch (Exception e) {
      }
      return result;

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "URLDECODE(")) {

      result = evalString (CUtil.getInner ("URLDECODE(", strExpr, ")"), tempVars,
       iDepth + 1, 1, strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg);
      try {
        result = URLDecoder.decode (result, "UTF-8");
      } catch (Exception e) {
      }
      return result;

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "XMLENCODE(")) {

      return StringEscapeUtils.escapeXml10 (evalString (CUtil.getInner ("XMLENCODE(", strExpr, ")"),
       tempVars, iDepth + 1, 1, strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg));

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "XMLDECODE(")) {

      return StringEscapeUtils.unescapeXml (evalString (CUtil.getInner ("XMLDECODE(", strExpr, ")"),
       tempVars, iDepth + 1, 1, strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg));

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "JSONENCODE(")) {

      return CUtil.JSONEncode (evalString (CUtil.getInner ("JSONENCODE(", strExpr, ")"),
       tempVars, iDepth + 1, 1, strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg));

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "JSONDECODE(")) {

      return CUtil.JSONDecode (evalString (CUtil.getInner ("JSONDECODE(", strExpr, ")"),
       tempVars, iDepth + 1, 1, strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers,
       iRsBuffers, strParams_arg, iParams_arg));

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "LANGUAGEKALIPSOTOISO(")) {

      String strLanguage = evalNumeric (CUtil.getInner ("LANGUAGEKALIPSOTOISO(", strExpr, ")"),
       tempVars, iDepth + 1, 2, rsBuffers, iRsBuffers, strParams_arg, iParams_arg);

      return CUtil.LanguageKalipsoToISO (CUtil.StringToInt (
       strLanguage.equals ("") ? "0" : strLanguage));

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "LANGUAGEISOTOKALIPSO(")) {

      return CUtil.IntToString (CUtil.LanguageISOToKalipso (evalString (
       CUtil.getInner ("LANGUAGEISOTOKALIPSO(", strExpr, ")"), tempVars, iDepth + 1, 1,
       strFrom, bAddFrom, bNoLock_arg, strSub, rsBuffers, iRsBuffers,
       strParams_arg, iParams_arg)));

    }

    // unknown token: return it unchanged
    return strExpr;

  }

  String parseExpression (String strExpr_toProcess, StringP strFrom_arg,
   boolean bAddFrom_arg, boolean bNoLock_arg, String strSub_arg, TempVars tempVars) {

    // EXPRESSION ::= Token[Token][..]
    // TOKEN ::= FIELD(TableName,FieldName) | VAR(index) | LVAR(index) |
    //           TVAR(index) | PVAR(project,index) | CTRL(name) | AnyText

    String strExpr = CUtil.Trim (strExpr_toProcess);

    String result = "";
    if (strExpr.equals (""))
      return result;

    strExpr = strExpr.replace ('\u0005', '\'');
    strExpr = strExpr.replace ('"', '\'');

    if (strExpr.indexOf (' ')<0) {     // if does not contain spaces

      if (CUtil.StringStartsWithCaseInsensitive (strExpr, "VAR")) {

        int nIndexOfEnd = strExpr.indexOf (")");
        if (nIndexOfEnd == (strExpr.length() - 1)) {

          // structured as: var(index)
          String strValue = CUtil.StringMid (strExpr, 4, nIndexOfEnd - 4);

          if (tempVars == null)
            return CDadosCarregados.m_variaveis[CUtil.StringToInt (strValue)];
          return tempVars.variaveisProject[CUtil.StringToInt (strValue)];

        }

      } else if (CUtil.StringStartsWithCaseInsensitive (strExpr, "LVAR")) {

        int nIndexOfEnd = strExpr.indexOf (")");
        if (nIndexOfEnd == (strExpr.length() - 1)) {

          // structured as: lvar(index)
          String strValue = CUtil.StringMid (strExpr, 5, nIndexOfEnd - 5);

          return form.fieldValues[CUtil.StringToInt (strValue)];

        }

      } else if (CUtil.StringStartsWithCaseInsensitive (strExpr, "TVAR")) {

        int nIndexOfEnd = strExpr.indexOf (")");
        if (nIndexOfEnd == (strExpr.length() - 1)) {

          // structured as: tvar(index)
          String strValue = CUtil.StringMid (strExpr, 5, nIndexOfEnd - 5);

          if (tempVars == null)
            return "";
          return tempVars.m_variaveis[CUtil.StringToInt (strValue)];

        }

      } else if (CUtil.StringStartsWithCaseInsensitive (strExpr, "PVAR")
       && strExpr.indexOf (")") == (strExpr.length() - 1)) {

        // structured as: pvar(project,index)
        int nComma = strExpr.indexOf (",");
        String proj_nameToken = CUtil.StringMid (strExpr, 5, nComma - 5);
        String posToken = CUtil.StringMid (strExpr, nComma + 1,
         strExpr.indexOf (")") - nComma - 1);

        if (proj_nameToken.equals ("")) {

          // points to the current project
          if (tempVars == null)
            return CDadosCarregados.m_variaveis[CUtil.StringToInt (posToken)];
          return tempVars.variaveisProject[CUtil.StringToInt (posToken)];

        }

        // points to the specific project
        StringAP ap_s_vals = new StringAP (null);
        CDadosCarregados.GetProjectVars (proj_nameToken, ap_s_vals, new BooleanAP (null));
        String[] s_vals = ap_s_vals.m_strA;
        if (s_vals == null)
          return strExpr;
        return s_vals[CUtil.StringToInt (posToken)];

      }
    }

    CMyTokenWithDelimiters tokens = new CMyTokenWithDelimiters (strExpr);
    tokens.setDelimiter (" ");

    tokens.groupStart = "FIELD(";
    tokens.groupEnd = ")";

    while (tokens.hasMoreTokens ()) {

      result = result + parseToken (tokens.nextToken (),
       strFrom_arg, bAddFrom_arg, bNoLock_arg, strSub_arg, tempVars);

    }

    return result;

  }

  String parseToken (String strExpr, StringP strFrom, boolean bAddFrom, boolean bNoLock_arg, String strSub_arg, TempVars tempVars) {

    if (strExpr.equals("")) {
      return "";
    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "FIELD")) {

      // structured as: FIELD(TableName,FieldName)
      int iComma = strExpr.indexOf (",");

      String sTable = CUtil.StringMid (strExpr, 6, iComma - 6);
      String sField = CUtil.StringMid (strExpr, iComma + 1,
       strExpr.indexOf (")") - iComma - 1);

      return buildFieldRef (sTable, sField, strFrom,
       bAddFrom, bNoLock_arg, strSub_arg);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "VAR")) {

      // structured as: VAR(index)
      String strVarName = CUtil.StringMid (strExpr, 4, strExpr.indexOf(")") - 4);

      return form.resolveValue (strVarName, false, false, tempVars);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "LVAR")) {

      // structured as: LVAR(index)
      String strVarName = CUtil.StringMid (strExpr, 5, strExpr.indexOf(")") - 5);

      return form.resolveValue (strVarName, true, false, tempVars);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "TVAR")) {

      // structured as: TVAR(index)
      String strVarName = CUtil.StringMid (strExpr, 5, strExpr.indexOf(")") - 5);

      return form.resolveValue (strVarName, false, true, tempVars);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "CTRL")) {

      // structured as: CTRL(name)
      String strCtrlName = CUtil.StringMid (strExpr, 5, strExpr.indexOf(")") - 5);

      return form.containerItems.getControlSqlValue (strCtrlName);

    }

    if (CUtil.StringStartsWithCaseInsensitive (strExpr, "PVAR")) {

      // structured as: PVAR(project,index)
      int iComma = strExpr.indexOf (",");

      String proj_nameToken = CUtil.StringMid (strExpr, 5, iComma - 5);
      String strValue = CUtil.StringMid (strExpr, iComma + 1,
       strExpr.indexOf(")") - iComma - 1);

      if (proj_nameToken.equals ("")) {

        // points to the current project
        return form.resolveValue (strValue, false, false, tempVars);

      }

      // points to the specific project
      StringAP ap_s_vals = new StringAP (null);
      BooleanAP ap_b_isString = new BooleanAP (null);
      CDadosCarregados.GetProjectVars (proj_nameToken, ap_s_vals, ap_b_isString);

      if (ap_s_vals.m_strA == null)
        return " " + strExpr + " ";

      int i = CUtil.StringToInt (strValue);
      if (ap_b_isString.values[i])
        return "'" + String.valueOf (ap_s_vals.m_strA[i]).replace ("'", "''") + "'";
      return ap_s_vals.m_strA[i];

    }

    return " " + strExpr + " ";

  }

}
