/*
 * Accumulates an ordered trace of identification stages and renders it as one Etapas XML document.
 * Stages arrive in one of two ways: a finished Stage through addStage, or field by field through
 * the setStage and setError methods followed by commitStage, which moves the stage under
 * construction into the list. getXML concatenates each stored stage's XML in insertion order.
 */
package br.com.zenlario.hardwareidentify.exception;

import java.util.Vector;

/**
 * Exception sobre a identificação de hardware para geração de chave de proteção para software
 */
public class HIDException extends Throwable {
    /**
     * UID
     */
    private static final long serialVersionUID = 1L;

    /**
     * Stage under construction, created on the first setStage call after a commit and set back to
     * null by commitStage.
     */
    private Stage stageInternal = null;
    /**
     * Error under construction, created on the first setError call and attached to the stage when
     * commitStage runs.
     */
    private Error errorInternal = null;
    /**
     * Insertion order is the order in which stages appear in the XML report.
     */
    private Vector<Stage> stages = new Vector<Stage>();

    /**
     * Adiciona uma etapa no processo
     * 
     * @param stage
     */
    public void addStage(Stage stage) {
        stages.add(stage);
    }

    public String getXML() {
        StringBuffer xml = new StringBuffer();
        xml.append("<Etapas>\n");
        for (int i = 0; i < stages.size(); i++) {
            xml.append(stages.elementAt(i).getXML());
        }
        xml.append("</Etapas>\n");
        return xml.toString();
    }

    public void setStageCode(String code) {
        if (stageInternal == null) {
            stageInternal = new Stage();
        }
        stageInternal.setCode(code);
    }

    public void setStageName(String name) {
        if (stageInternal == null) {
            stageInternal = new Stage();
        }
        stageInternal.setName(name);
    }

    public void setStageDescription(String description) {
        if (stageInternal == null) {
            stageInternal = new Stage();
        }
        stageInternal.setDescription(description);
    }

    public void setStageResult(String result) {
        if (stageInternal == null) {
            stageInternal = new Stage();
        }
        stageInternal.setResult(result);
    }

    /**
     * Does nothing if no setStage method was called since the last commit; otherwise it attaches
     * the pending error, if any, stores the stage, and clears the reference so the next setter
     * starts a new stage.
     */
    public void commitStage() {
        if (stageInternal != null) {
            if (errorInternal != null) {
                stageInternal.setError(errorInternal);
            }
            stages.add(stageInternal);
            stageInternal = null;
        }
    }

    public void setErrorCode(String code) {
        if (errorInternal == null) {
            errorInternal = new Error();
        }
        errorInternal.setCode(code);
    }

    public void setErrorName(String name) {
        if (errorInternal == null) {
            errorInternal = new Error();
        }
        errorInternal.setName(name);
    }

    public void setErrorDescription(String description) {
        if (errorInternal == null) {
            errorInternal = new Error();
        }
        errorInternal.setDescription(description);
    }

    public void setErrorMethod(String method) {
        if (errorInternal == null) {
            errorInternal = new Error();
        }
        errorInternal.setMethod(method);
    }

}
