// Stand-in for the configuration that comScore's Analytics.getConfiguration() returns: it holds
// the clients, labels and modes that the app sets; nothing reads them, nothing is sent.
package com.comscore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Configuration {

    private final List<PublisherConfiguration> clients = new ArrayList<>();
    private final Map<String, String> persistentLabels = new HashMap<>();
    private boolean validationMode;
    private int usagePropertiesAutoUpdateMode;

    public void enableImplementationValidationMode() { validationMode = true; }

    public void addClient(PublisherConfiguration client) { clients.add(client); }

    public void setUsagePropertiesAutoUpdateMode(int mode) { usagePropertiesAutoUpdateMode = mode; }

    public void setPersistentLabel(String name, String value) { persistentLabels.put(name, value); }
}
