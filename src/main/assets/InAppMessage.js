// Run in an in-app message's page once it has loaded; right after it the SDK asks for the page's
// height with Android.getContentHeight(document.documentElement.scrollHeight).
//
// The page reaches the app through the "Android" object the SDK adds to the web view:
//   Android.actionClick(deepLink, eventName)
//       A button: sends the event named eventName and opens deepLink, then closes the message.
//       With both null it is the close button (a manual dismiss).
//   Android.crdlEventWithProperties(eventName, jsonObjectString)
//       Sends the event named eventName with the properties of jsonObjectString (a JSON object,
//       e.g. the values of the page's inputs), then closes the message.
//
// Here the page's outer margin is taken away, so the height reported is that of its content.
(function () {
    if (document.body) {
        document.body.style.margin = '0';
    }
})();
