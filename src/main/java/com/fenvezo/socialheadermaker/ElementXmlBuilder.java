/*
 * Turns placed design elements into XML fragment strings by reading live view geometry:
 * buildImageXml handles clip art ("cover") and shapes, and buildTextXml handles text. Position,
 * size, scale and rotation are mostly taken from the element's grandparent RelativeLayout, so each
 * view must sit two levels inside one when called. Widths and heights read as 0 until layout has
 * run. Cover fragments have no enclosing tag, while shape and text fragments do.
 */
package com.fenvezo.socialheadermaker;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ElementXmlBuilder {

	 /**
	  * Used only to read the textBoxPadding integer resource.
	  */
	 Context context;

	    /**
	     * Package-private, so only classes in this package can build one.
	     */
	    ElementXmlBuilder(Context context) {
	        this.context = context;
	    }

	    /**
	     * Build xml code for clipArt / shape
	     */
	    public String buildImageXml(String type, String id, String color, ImageView clipArt, int depth, float rotation) {
	        // Casts the grandparent to RelativeLayout, so a view not attached two levels deep
	        // throws here before any XML is built.
	        System.out.println("clipArt.getParent().getParent(): " + (RelativeLayout) clipArt.getParent().getParent());
	        // Any type other than "cover" or "shape" falls through and returns this empty string.
	        String xml = "";
	        if (type.equals("cover")) {

	            // The cover fragment ignores color and takes rotation from the argument rather
	            // than from the view; its width and height are the wrapper's.
	            xml ="<file_name>"+id+".svg"+"</file_name>"
	                    +"<xposition>"+ ((RelativeLayout) clipArt.getParent().getParent()).getX()+"</xposition>"
	                    +"<yposition>"+ ((RelativeLayout) clipArt.getParent().getParent()).getY()+"</yposition>"
	                    +"<opacity>"+ clipArt.getAlpha()+"</opacity>"
	                    +"<width>"+ ((RelativeLayout) clipArt.getParent().getParent()).getWidth()+"</width>"
	                    +"<height>"+ ((RelativeLayout) clipArt.getParent().getParent()).getHeight()+"</height>"
	                    +"<scaleX>"+ ((RelativeLayout) clipArt.getParent().getParent()).getScaleX()+"</scaleX>"
	                    +"<scaleY>"+ ((RelativeLayout) clipArt.getParent().getParent()).getScaleY()+"</scaleY>"
	                    +"<rotation>"+ rotation+"</rotation>"
	                    +"<depth>"+ depth+"</depth>";
	        } else if (type.equals("shape")) {
	            // Shapes offset the wrapper position by the full textBoxPadding but take width and
	            // height from the image itself and rotation from the wrapper; the tag name comes
	            // from type, so here it is always shape.
	            xml ="<"+type+">"
	                    +"<id>"+id+"</id>"
	                    +"<xposition>"+ (((RelativeLayout) clipArt.getParent().getParent()).getX() + context.getResources().getInteger(R.integer.textBoxPadding))+"</xposition>"
	                    +"<yposition>"+ (((RelativeLayout) clipArt.getParent().getParent()).getY()+ context.getResources().getInteger(R.integer.textBoxPadding))+"</yposition>"
	                    +"<opacity>"+ clipArt.getAlpha()+"</opacity>"
	                    +"<width>"+ clipArt.getWidth()+"</width>"
	                    +"<height>"+ clipArt.getHeight()+"</height>"
	                    +"<scaleX>"+ ((RelativeLayout) clipArt.getParent().getParent()).getScaleX()+"</scaleX>"
	                    +"<scaleY>"+ ((RelativeLayout) clipArt.getParent().getParent()).getScaleY()+"</scaleY>"
	                    +"<rotation>"+ ((RelativeLayout) clipArt.getParent().getParent()).getRotation()+"</rotation>"
	                    +"<depth>"+ depth+"</depth>"
	                    +"<color>"+color+"</color>"
	                    +"</"+type+">";
	        }

	        return xml;
	    }

	    /**
	     * Build Xml for TextView
	     */
	    public String buildTextXml(String id, String font, String color, TextView textView, int depth) {
	        // Casts the grandparent as buildImageXml does. Below, y gets half of textBoxPadding
	        // and x a third, both by integer division: a padding of 10 adds 5 to y and 3 to x.
	        // Scale comes from the TextView, but position, size and rotation come from the
	        // wrapper.
	        System.out.println("textView.getParent().getParent(): " + ((RelativeLayout) textView.getParent().getParent()).getPaddingTop());
	        // Text is wrapped in CDATA so markup characters in it pass through. A "]]>" in the text
	        // is split across two sections, so it does not end the section early.
	        String xml ="<text>"
	                +"<id>"+id+"</id>"
	                +"<line><![CDATA["+ textView.getText().toString().replace("]]>", "]]]]><![CDATA[>") +"]]></line>"
	                +"<font>"+ font+"</font>"
	                +"<size>"+ textView.getTextSize()+"</size>"
	                +"<yposition>"+ (((RelativeLayout) textView.getParent().getParent()).getY()+ (context.getResources().getInteger(R.integer.textBoxPadding)/2))+"</yposition>"
	                +"<xposition>"+ (((RelativeLayout) textView.getParent().getParent()).getX()+ (context.getResources().getInteger(R.integer.textBoxPadding) /3))+"</xposition>"
	                +"<width>"+ ((RelativeLayout) textView.getParent().getParent()).getWidth()+"</width>"
	                +"<height>"+ ((RelativeLayout) textView.getParent().getParent()).getHeight()+"</height>"
	                +"<color>"+ color+"</color>"
	                +"<opacity>"+ textView.getAlpha()+"</opacity>"
	                +"<scaleX>"+ textView.getScaleX()+"</scaleX>"
	                +"<scaleY>"+ textView.getScaleY()+"</scaleY>"
	                +"<rotation>"+ ((RelativeLayout) textView.getParent().getParent()).getRotation()+"</rotation>"
	                +"<depth>"+ depth+"</depth>"
	                +"</text>";

	        return xml;

	    }
}
